/*
 * Hosts the startup initialization screen and drives a TaskSequence from the fragment lifecycle.
 * The sequence is built once in onCreate; each onResume starts the task at the head of its list
 * and each onPause asks that task to stop. When the list is empty the sequence calls
 * onInitializeFinished, which hands control back to the hosting activity.
 */
package com.sysazo.initialize;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.InitializeActivity;

public class InitializeFragment extends Fragment implements TaskSequence.InitializeListener {

    private TaskSequence sequence;

    @Override
    public void onInitializeFinished() {
        ((InitializeActivity) getActivity()).startNextActivity();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sequence = new TaskSequence(getContext(), this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_initialize, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        sequence.pauseCurrentTask();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Finished tasks have already been removed from the sequence, so a later resume starts the
        // current head task, not the first one.
        sequence.startNextTask();
    }

}
