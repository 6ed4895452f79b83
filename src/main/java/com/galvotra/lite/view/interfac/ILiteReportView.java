package com.galvotra.lite.view.interfac;

/**
 * 举报
 */
public interface ILiteReportView extends ILiteView {

}
