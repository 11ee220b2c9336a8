/*
 * Wraps one string that can be passed to the constructor or set later; the no-argument form leaves
 * it null.
 */
package com.pritetix.wenke.rrbtext.entity;

public class SpinnerS {
    private String spinnerS;

    public SpinnerS() {
    }

    public String getSpinnerS() {
        return spinnerS;
    }

    public void setSpinnerS(String spinnerS) {
        this.spinnerS = spinnerS;
    }

    public SpinnerS(String spinnerS) {
        this.spinnerS = spinnerS;
    }
}
