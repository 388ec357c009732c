/*
 * Lets the user pick a temperature from 18 to 29 ℃ on a seek bar whose ends have dead zones,
 * showing either a floating number label or a cold or hot icon. The constructor inflates the
 * layout, then initTemperature sizes the bar and attaches listeners for dragging and for the min
 * and max labels. Releasing the thumb in an end zone, or tapping one of those labels, runs
 * moveToCool or moveToHot. These step the bar to the end on a background thread and swap the label
 * for the icon. setTemperature and getTemperature convert between strings and progress using the
 * same offset of 18 minus blankProgress.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.renletor.starlink.R;

//温控显示控件
public class TemperatureSettingView extends RelativeLayout {
    private TextView tvTemperature;
    private View view_temperature;
    private TextView tvMin;
    private TextView tvMax;
    private CustomSeekBar seekBar;
    private View vHot;
    private View vCold;
    /**
     * Progress steps at each end of the bar that all map to the limit temperature rather than to a
     * degree.
     */
    private int blankProgress = 5;
    private int minProgress = 18;
    private int maxProgress = 29;
    /**
     * Degrees per progress step between the dead zones.
     */
    private int minInterval = 1;
    /**
     * Number of steps between the limits; with the defaults (29 - 18) / 1 = 11.
     */
    private int temperatureNum;
    /**
     * Bar maximum, 5 * 2 + 11 = 21 with the defaults.
     */
    private int progressMax;

    public TemperatureSettingView(Context context) {
        this(context, null);
    }

    public TemperatureSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_temperature_setting, this);
        initView(view);
        initTemperature();
    }

    private void initView(View view) {
        tvTemperature = view.findViewById(R.id.tv_temperature);
        view_temperature = view.findViewById(R.id.view_temperature);
        seekBar = view.findViewById(R.id.sb_temperature);
        seekBar.interceptAction(true);
        tvMin = view.findViewById(R.id.tv_min);
        vCold = view.findViewById(R.id.v_cold);
        tvMax = view.findViewById(R.id.tv_max);
        vHot = view.findViewById(R.id.v_hot);
    }

    private void initTemperature() {
        temperatureNum = (maxProgress - minProgress) / minInterval;
        progressMax = blankProgress * 2 + temperatureNum;
        seekBar.setMax(progressMax);

        int seekbarProgress = seekBar.getProgress();
        // The same mapping is used here and in onProgressChanged. With the defaults, progress 0 to
        // 5 reads 18 ℃, 6 to 15 reads 19 to 28 ℃ (for example, 9 gives 18 + 4 = 22), and 16 to 21
        // reads 29 ℃.
        if (seekbarProgress >= temperatureNum + blankProgress && seekbarProgress <= temperatureNum + blankProgress * 2) {
            tvTemperature.setText(maxProgress + "℃");
        } else if (seekbarProgress <= blankProgress) {
            tvTemperature.setText(minProgress + "℃");
        } else {
            tvTemperature.setText(minProgress + (seekbarProgress - blankProgress) * minInterval + "℃");
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //温度文本的X坐标
                int textWidth = tvTemperature.getWidth();
                Drawable seekDrawable = seekBar.getThumb();
                int drawLeft = seekDrawable.getBounds().left;
                int drawWidth = seekDrawable.getIntrinsicWidth();
                // Places the label relative to the thumb's current left edge, shifted by three
                // times the difference between the thumb width and the label width.
                float textX = seekBar.getX() + drawLeft - (drawWidth - textWidth) * 3;
                tvTemperature.setX(textX);

                if (progress >= temperatureNum + blankProgress && progress <= temperatureNum + blankProgress * 2) {
                    tvTemperature.setText(maxProgress + "℃");
                } else if (progress <= blankProgress) {
                    tvTemperature.setText(minProgress + "℃");
                } else {
                    tvTemperature.setText(minProgress + (progress - blankProgress) * minInterval + "℃");
                }

                // Any progress change, including the steps made by moveToCool and moveToHot, shows
                // the number and hides both icons until an end step swaps them back.
                tvTemperature.setVisibility(VISIBLE);
                vCold.setVisibility(INVISIBLE);
                vHot.setVisibility(INVISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Lifts the label 150 px above the bar while dragging; onStopTrackingTouch puts it
                // back at the bar's Y.
                tvTemperature.setY(seekBar.getY() - 150);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int progress = seekBar.getProgress();
                // A release inside a dead zone animates the thumb to that end; a release anywhere
                // else keeps the value where it stopped.
                if (progress >= temperatureNum + blankProgress && progress <= temperatureNum + blankProgress * 2) {
                    moveToHot();
                } else if (progress <= blankProgress) {
                    moveToCool();
                } else {

                    tvTemperature.setVisibility(VISIBLE);
                    vCold.setVisibility(INVISIBLE);
                    vHot.setVisibility(INVISIBLE);
                }
                tvTemperature.setY(seekBar.getY());
            }
        });
        tvMin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToCool();
            }
        });
        tvMax.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToHot();
            }
        });
    }

    public void setTemperature(String str) {
        // The strings 1 and 18 both mean the cold end, and 2 and 29 the hot end; these show the
        // icon instead of the label.
        if ("1".equals(str) || "18".equals(str)) {
            seekBar.setProgress(0);
            tvTemperature.setVisibility(INVISIBLE);
            vCold.setVisibility(VISIBLE);
            vHot.setVisibility(INVISIBLE);
        } else if ("2".equals(str) || "29".equals(str)) {
            // maxProgress is 29, above the bar maximum of 21; ProgressBar clamps it, so the thumb
            // lands at the right end.
            seekBar.setProgress(maxProgress);
            tvTemperature.setVisibility(INVISIBLE);
            vCold.setVisibility(INVISIBLE);
            vHot.setVisibility(VISIBLE);
        } else {
            int progress = 0;
            try {
                // Fractions are truncated: "22.7" gives 22 - 18 = 4, then progress 5 + 4 = 9,
                // labelled 22 ℃. Values outside 18 to 29 land in or beyond the dead zones, and
                // ProgressBar clamps them to 0 to 21.
                progress = Double.valueOf(str).intValue() - minProgress;
            } catch (Exception e) {
                // Unparseable or null input falls back to 25 ℃, which is progress 12.
                progress = 25 - minProgress;
            }
            seekBar.setProgress(blankProgress + progress);
            tvTemperature.setVisibility(VISIBLE);
            vCold.setVisibility(INVISIBLE);
            vHot.setVisibility(INVISIBLE);
            // The label is positioned later on the UI thread, after the new progress has moved the
            // thumb, using the same formula as onProgressChanged.
            post(new Runnable() {
                @Override
                public void run() {
                    int textWidth = tvTemperature.getWidth();
                    Drawable seekDrawable = seekBar.getThumb();
                    int drawLeft = seekDrawable.getBounds().left;
                    int drawWidth = seekDrawable.getIntrinsicWidth();
                    float textX = seekBar.getX() + drawLeft - (drawWidth - textWidth) * 3;
                    tvTemperature.setX(textX);
                }
            });
        }
    }

    public int getTemperatureProgress() {
        return seekBar.getProgress();
    }

    public String getTemperature() {
        int temperature = seekBar.getProgress();
        // Converts progress back to a temperature: it adds 18 - 5 = 13, then clamps. Progress 3
        // gives 16 and returns "18", 10 returns "23", and 20 gives 33 and returns "29".
        temperature += minProgress - blankProgress;
        if (temperature < 18) {
            return "18";
        } else if (temperature > 29) {
            return "29";
        } else {
            return temperature + "";
        }
    }

    public int getTemperatureNum() {
        return temperatureNum;
    }

    public int getProgressMax() {
        return progressMax;
    }

    /**
     * Animates the thumb to 0, one step every 15 ms, on a new thread while the bar is disabled so
     * drags can't compete. From progress 3 it sets 2 and then 1, then posts the final step to the
     * UI thread, which sets 0, shows the cold icon and re-enables the bar.
     */
    public void moveToCool() {
        seekBar.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int progress = seekBar.getProgress();
                while (progress > 0) {
                    progress--;
                    if (progress <= 0) {
                        vCold.post(new Runnable() {
                            @Override
                            public void run() {
                                seekBar.setProgress(0);
                                tvTemperature.setVisibility(INVISIBLE);
                                vCold.setVisibility(VISIBLE);
                                vHot.setVisibility(INVISIBLE);
                                seekBar.setEnabled(true);
                            }
                        });
                    } else {
                        seekBar.setProgress(progress);
                    }
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // When the bar is already at 0, the loop never runs and posts nothing, so this branch
        // shows the icon and re-enables the bar instead.
        if (seekBar.getProgress() == 0) {
            tvTemperature.setVisibility(INVISIBLE);
            vCold.setVisibility(VISIBLE);
            vHot.setVisibility(INVISIBLE);
            seekBar.setEnabled(true);
        }
    }

    /**
     * Works like moveToCool but toward progressMax. The last step, posted to the UI thread, sets
     * maxProgress (clamped to 21), shows the hot icon and re-enables the bar.
     */
    public void moveToHot() {
        seekBar.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int progress = seekBar.getProgress();
                while (progress < progressMax) {
                    progress++;
                    if (progress >= progressMax) {
                        vHot.post(new Runnable() {
                            @Override
                            public void run() {
                                seekBar.setProgress(maxProgress);
                                vHot.setVisibility(VISIBLE);
                                tvTemperature.setVisibility(INVISIBLE);
                                vCold.setVisibility(INVISIBLE);
                                seekBar.setEnabled(true);
                            }
                        });
                    } else {
                        seekBar.setProgress(progress);
                    }
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // Covers a bar already at the maximum, where the thread takes no steps.
        if (seekBar.getProgress() == progressMax) {
            vHot.setVisibility(VISIBLE);
            tvTemperature.setVisibility(INVISIBLE);
            vCold.setVisibility(INVISIBLE);
            seekBar.setEnabled(true);
        }
    }

    /**
     * Disabling also stops the min and max labels from triggering the animations, and it fades the
     * whole view to half opacity.
     */
    public void setViewEnable(boolean b) {
        if (b) {
            seekBar.setEnabled(true);
            tvMin.setEnabled(true);
            tvMax.setEnabled(true);
            this.setAlpha(1);
        } else {
            seekBar.setEnabled(false);
            tvMin.setEnabled(false);
            tvMax.setEnabled(false);
            this.setAlpha((float) 0.5);
        }
    }
}
