/*
 * Callback that receives the position of the clicked item.
 */
package com.quariria.dk.listener;

public interface ItemClickListener {
    void onClick(int position);
}
