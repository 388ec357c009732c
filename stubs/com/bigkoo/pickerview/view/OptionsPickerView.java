// Stand-in for Android-PickerView's OptionsPickerView: up to three independent option wheels, reporting each
// settled choice to the change listener and the confirmed one (returnData) to the select listener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView[] wheels = new WheelView[3];
    private final String[] labels;

    public OptionsPickerView(PickerOptions options, String[] labels) {
        super(options);
        this.labels = labels;
    }

    public void setPicker(List<T> options1) {
        setNPicker(options1, null, null);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            if (wheels[i] == null) {
                wheels[i] = wheel("options" + (i + 1), lists[i] != null);
                if (wheels[i] == null) {
                    continue;
                }
                wheels[i].setLabel(labels[i]);
                wheels[i].setOnItemSelectedListener(index -> {
                    if (options.optionsSelectChangeListener != null) {
                        options.optionsSelectChangeListener.onOptionsSelectChanged(current(0), current(1), current(2));
                    }
                });
            }
            wheels[i].setAdapter(new ArrayWheelAdapter<>(lists[i]));
            wheels[i].setCurrentItem(0);
        }
    }

    public void setSelectOptions(int option1, int option2) {
        if (wheels[0] != null) {
            wheels[0].setCurrentItem(option1);
        }
        if (wheels[1] != null) {
            wheels[1].setCurrentItem(option2);
        }
    }

    private int current(int i) {
        return wheels[i] == null || wheels[i].getAdapter() == null || wheels[i].getAdapter().getItemsCount() == 0 ? 0 : wheels[i].getCurrentItem();
    }

    /**
     * In this stub returnData always passes null as the view to the select listener, while
     * Android-PickerView's returnData passes the last clicked view.
     */
    public void returnData() {
        returnData(null);
    }

    @Override
    void returnData(View clicked) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), clicked);
        }
    }
}
