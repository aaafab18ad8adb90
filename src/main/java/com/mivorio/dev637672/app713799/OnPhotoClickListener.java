/*
 * Lets the grid's adapter pass a tapped position to whoever hosts it.
 */
package com.mivorio.dev637672.app713799;

/**
 * Told of a tap on a photo of the index, by its adapter position.
 */
public interface OnPhotoClickListener {
    void openPhoto(int position);
}
