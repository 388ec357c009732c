/*
 * Shows the dialog_soc_guide layout as an untitled DialogFragment that cannot be cancelled; its
 * know button dismisses it, and onDismiss writes the flag and then notifies the optional listener.
 */
package cn.renletor.starlink.activity_soc.Util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.utils.VehicleSpHelp;

/**
 * First-login guide over the home tab. Closing it marks the guide as seen ("homeIsFirst") before
 * the listener runs.
 */
public class SocGuideDialog extends DialogFragment {

    private final DismissListener listener;

    /**
     * The no-argument form leaves the listener null; a dialog that the framework recreates is
     * built this way, so it then notifies no one.
     */
    public SocGuideDialog() {
        this(null);
    }

    public SocGuideDialog(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.myDialog);
        // With cancel turned off, back presses and outside taps leave the dialog open, so the
        // button is how the user closes it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_soc_guide, container, false);
        view.findViewById(R.id.tv_soc_guide_know).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // No flag is written when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            VehicleSpHelp.setVehicleSp(getActivity(), "homeIsFirst");
        }
        if (listener != null) {
            listener.ondismiss();
        }
    }

    public interface DismissListener {
        void ondismiss();
    }
}
