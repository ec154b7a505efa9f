package com.calrovel.live.funaction;

/**
 * Choices of the picture dialog (camera, album) and of the sex dialog (female, male).
 */
public interface DialogCallback {
    void onCamera();

    void onAlbum();

    void onFamale();

    void onMalF();
}
