package com.quariria.dk.listener;

/** Result of a plugin dialog: isCancel is true for the cancel button. */
public interface DialogListener {
    void onClick(boolean isCancel);
}
