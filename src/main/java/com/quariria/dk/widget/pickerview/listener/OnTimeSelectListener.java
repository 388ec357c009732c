package com.quariria.dk.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Receives the share period after a pick: its start and its end. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date startDate, Date endDate, View v);
}
