package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Car-sharing screen with a back button and a tracking hit.
 */
public class SkbCarShareActivity extends BaseFormActivity
{
    public ImageView mBackButton;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }

        // mBackButton must already be assigned before this line, or this call throws. The only
        // assignment shown is in resetControls.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkbCarShareActivity.this.finish();
            }
        });

        // The tracking hit is sent only when AppMain.onOff is "1".
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track()
                    .screen(AppMain.getPiwikPath("/shuziyaoshi/aichegongxiang"))
                    .title("aichegongxiang")
                    .dimension(1, "aichegongxiang")
                    .with(getTracker());
        }
    }

    @Override
    protected void resetControls()
    {
        super.resetControls();
        // The view is looked up by id R.id.BackButton and is only set up here.
        mBackButton = (ImageView) findViewById(R.id.BackButton);
    }

    /**
     * The program is launched and the program is about to enter a visible state.
     */
    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * The program is launched and the program is ready to use.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        setTabMenuBarSKB();

    }

    /**
     * The program is set to an interruption state
     */
    @Override
    public void onPause()
    {
        super.onPause();

    }

    /**
     * This program disappears from the screen
     */
    @Override
    public void onStop()
    {
        super.onStop();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
