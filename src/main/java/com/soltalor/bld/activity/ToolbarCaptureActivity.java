package com.soltalor.bld.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR-code scanner that the toolbar's scan button opens through IntentIntegrator.
 */
public class ToolbarCaptureActivity extends CaptureActivity {
}
