/*
 * Three callbacks, one for each print output the user can choose.
 */
package com.obrerix.view.dialog;

public interface IPrinterModeSelectionHandler {
    
    void onPrintTicketSelected();
    
    void onPrintEpsonSelected();
    
    void ontPrintPDFSelected();
}
