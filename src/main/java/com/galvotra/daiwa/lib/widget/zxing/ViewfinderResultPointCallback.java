package com.galvotra.daiwa.lib.widget.zxing;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * This class is meant to be a callback that will catch each {@link ResultPoint} as it's found and
 * forward it to a {@link QRFinderView}
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final QRFinderView finderView;

    public ViewfinderResultPointCallback(QRFinderView finderView) {
        this.finderView = finderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        finderView.addPossibleResultPoint(point);
    }

}
