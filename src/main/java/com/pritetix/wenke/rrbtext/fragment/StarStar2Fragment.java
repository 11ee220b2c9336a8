/*
 * Displays the fragment_star_star2 layout with no data, listeners or state; onCreateView only
 * inflates it, without attaching it to the container.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetix.wenke.rrbtext.R;

public class StarStar2Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_star_star2, container, false);
    }
}
