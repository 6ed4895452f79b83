/*
 * Contract for reporting a room with a reason and content, bound to ILiteReportView.
 */
package com.galvotra.lite.presenter.interfac;

import com.galvotra.lite.view.interfac.ILiteReportView;

public interface ILiteReportPresenter extends BasePresenter<ILiteReportView>{

    void roomReport(long roomId, String reason, String content);

}
