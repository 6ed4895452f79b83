package com.galvotra.daiwa.lib.widget.photoPicker.utils;

import android.support.v4.content.FileProvider;

/**
 * 自定义FileProvider
 */

public class PhotoFileProvider extends FileProvider{
}
