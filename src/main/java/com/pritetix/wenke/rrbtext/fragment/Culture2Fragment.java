/*
 * Shows a static screen: onCreateView inflates fragment_culture2 with attachToRoot false, because
 * the fragment manager adds the returned view to the container itself.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetix.wenke.rrbtext.R;

public class Culture2Fragment extends Fragment {


    public Culture2Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_culture2, container, false);
    }

}
