package com.galvotra.daiwa.zxing.android;
public class CaptureActivity extends com.galvotra.daiwa.lib.base.BaseActivity {}
