/*
 * Drives a report screen with two date fields and two report buttons. On the first resume both
 * fields get today's date. Touching either field opens a date picker, and the chosen date is
 * written back into the field that was touched, which is remembered in dateViewForUpdate. A report
 * button first validates the range. Then, if the view reports storage permission, it shows a
 * progress indicator and starts a background task for that range. The task calls back with a file
 * to open or an error to show, and a permission result with a denied entry leads to a dialog that
 * can open the permissions screen.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obrerix.R;
import com.obrerix.presenter.task.GenerateReportActividadesTask;
import com.obrerix.presenter.task.GenerateReportCobrosTask;
import com.obrerix.presenter.task.listener.GenerateReportActividadesTaskListener;
import com.obrerix.presenter.task.listener.GenerateReportCobrosTaskListener;
import com.obrerix.view.ReportsView;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportsPresenter extends MenuPresenter<ReportsView> implements DatePickerPopupDialogListener,
		GenerateReportCobrosTaskListener,
		GenerateReportActividadesTaskListener,
		GetStoragePermissionsDialogListener {

	/**
	 * Request code passed to hasStoragePermissions and matched in
	 * handleOnRequestPermissionsResult, so only results for this request are handled here.
	 */
	private static final int 		 		STORAGE_PERMISSION_REQUEST_CODE 		    = 1010;
	/**
	 * One pattern is used both to parse and to display dates, e.g. 5 March 2024 shows as
	 * "05/03/2024"; it is static, so every instance shares this SimpleDateFormat.
	 */
	private static final SimpleDateFormat 	dateViewFormat 	= new SimpleDateFormat("dd/MM/yyyy");
	
	/**
	 * Field that saveFecha overwrites; it is set in showDatePickerForView just before the picker
	 * opens, so saveFecha depends on a picker having been opened from one of the two fields.
	 */
	private EditText dateViewForUpdate;
	/**
	 * Makes fillLayoutWithCurrentDate run only on the first onResume, so coming back to the screen
	 * keeps dates the user already picked.
	 */
	private boolean extrasLoaded;
	
	
	public ReportsPresenter(Context ctx, ReportsView view) {
		super(ctx, view);
	}

	@Override
	public void onResume() {
		super.onResume();		
		
		if(!extrasLoaded){
			extrasLoaded = true;
			
			fillLayoutWithCurrentDate();
		}
	}
	
	@Override
	public void handleClick(View v) {
		super.handleClick(v);
		
		switch (v.getId()) {
			case R.id.button_reporte_cobros:
				generateReporteCobros();
				break;
			case R.id.button_reporte_actividades:
				generateReporteActividades();
				break;
		}
	}
	
	@Override
	public boolean handleOnTouch(View v, MotionEvent event) {
		// Acting only on ACTION_UP opens one picker per tap instead of one per down and move
		// event.
		if(event.getAction() == MotionEvent.ACTION_UP){
			switch (v.getId()) {
				case R.id.fecha_desde_text:
				case R.id.fecha_hasta_text:
					showDatePickerForView((EditText) v);
					break;
			}
		}
		
		// The result is true for every view and every action, not only for the two date fields.
		return true;
	}

	@Override
	public Date getFecha() {
        // Supplies no date through this listener method; the starting date for the picker is
        // passed to launchDatePickerDialog in showDatePickerForView instead.
        return null;
    }

	@Override
	public void saveFecha(Date fecha) {
		// Writes the picked date, as dd/MM/yyyy, into whichever date field was touched last.
		dateViewForUpdate.setText(castDateToStringForView(fecha));
	}
	
	@Override
	public void onCobrosReportCannotBeGenerated(String errorMessage) {
		// The progress indicator is hidden first, then the task's message is shown, or the generic
		// file_cannot_be_generated text when the task gave null.
		view.hideGeneratingReport();
		
		if(errorMessage != null){
			view.showDialogWithAcceptButton(getString(R.string.error), errorMessage);
		}else{
			view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.file_cannot_be_generated));
		}
	}
	
	@Override
	public void onCobrosReportGenerated(File file) {
		// Hides the progress indicator and hands the generated file to the view to open; the
		// activities report below does the same.
		view.hideGeneratingReport();
		view.openReportFile(file);
	}
	
	@Override
	public void onActividadesReportGenerated(File file) {
		view.hideGeneratingReport();
		view.openReportFile(file);
	}
	
	@Override
	public void onActividadesReportCannotBeGenerated(String errorMessage) {
		view.hideGeneratingReport();
		
		if(errorMessage != null){
			view.showDialogWithAcceptButton(getString(R.string.error), errorMessage);
		}else{
			view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.file_cannot_be_generated));
		}
	}

	@Override
	public void onGrantStoragePermissionsSelected() {
		view.launchPermissionsActivity();
	}
	
	@Override
	public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for any other request code are ignored here.
		if(requestCode == STORAGE_PERMISSION_REQUEST_CODE){ 
			handleResultOfStoragePermission(permissions, grantResults);
		}
	}
	
	
	//Private methods
	private void fillLayoutWithCurrentDate(){
		Date sysDate = new Date();
		String systemDate = castDateToStringForView(sysDate);
		
		view.fillDates(systemDate, systemDate);
	}
	
	private void showDatePickerForView(EditText dateView){
		String 	strDateValue = dateView.getText().toString().trim();
		// Empty or unparsable text falls back to the current date in castStringToDateFromView, so
		// the picker always gets a non-null start date.
		Date fecha 			 = castStringToDateFromView(strDateValue);
		// Remembers which of the two fields saveFecha must update when the picker reports back.
		dateViewForUpdate = dateView;
		
		view.launchDatePickerDialog(this, fecha);
	}
	
	private void generateReporteCobros(){
		try{
			// Validation throws an Exception carrying a user message, which the catch below shows;
			// the task is launched only if validation passes.
			validateConditionsForReportGeneration();
			launchGenerateReportCobrosTask();
		}catch (Exception e) {
			view.showDialogWithAcceptButton(getString(R.string.error), e.getMessage());
		}
	}
	
	private void launchGenerateReportCobrosTask(){
		// When hasStoragePermissions returns false, nothing more happens here: no progress
		// indicator and no task.
		if(view.hasStoragePermissions(STORAGE_PERMISSION_REQUEST_CODE)){
			view.showGeneratingReport();
			
			// Both field texts are parsed again; any text that fails to parse becomes the current
			// date and time.
			Date fechaDesdeDate = castStringToDateFromView(view.getDateFrom());
			Date fechaHastaDate = castStringToDateFromView(view.getDateTo());
			
			if(fechaHastaDate == null){
				fechaHastaDate = new Date(); //today
			}
			
			// Passes this presenter as listener, so the task's outcome arrives through the
			// GenerateReportCobrosTaskListener methods above.
			new GenerateReportCobrosTask(context, this, fechaDesdeDate, fechaHastaDate).execute();
		}

	}
	
	private void generateReporteActividades(){
		try{
			validateConditionsForReportGeneration();
			launchGenerateReportActividadesTask();
		}catch (Exception e) {
			view.showDialogWithAcceptButton(getString(R.string.error), e.getMessage());
		}
	}
	
	private void launchGenerateReportActividadesTask(){
		if(view.hasStoragePermissions(STORAGE_PERMISSION_REQUEST_CODE)){
			view.showGeneratingReport();
			
			Date fechaDesdeDate = castStringToDateFromView(view.getDateFrom());
			Date fechaHastaDate = castStringToDateFromView(view.getDateTo());
			
			
			
			if(fechaHastaDate == null){
				fechaHastaDate = new Date(); //today
			}
			
			// Same as the cobros flow, but the outcome arrives through the
			// GenerateReportActividadesTaskListener methods.
			new GenerateReportActividadesTask(context, this, fechaDesdeDate, fechaHastaDate).execute();
		}

	}
	
	private void handleResultOfStoragePermission(String[] permissions, int[] grantResults){
		// Empty arrays show nothing; otherwise the dialog is shown once for each entry that is not
		// PERMISSION_GRANTED, so two denied entries show it twice.
		if (permissions.length > 0 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                	view.showDialogGetStoragePermissions(this);
                }
            }
        }
		 
	}
	
	/**
	 * Rules: the from date is required and the to date is optional; from must not be after to, and
	 * neither may be after now. A date typed as today parses to midnight, so it is not after now
	 * and passes.
	 */
	private void validateConditionsForReportGeneration() throws Exception{
		String fechaDesde = view.getDateFrom();
		String fechaHasta = view.getDateTo();
		Date fechaDesdeDate;
		Date fechaHastaDate = null;
		
		if(fechaDesde == null || fechaDesde.trim().length() <= 0){
			throw new Exception(getString(R.string.select_dates_correctly));
		}
		
		// A from text that does not parse becomes the current time, which is not after the today
		// value taken below, so it passes the checks.
		fechaDesdeDate = castStringToDateFromView(fechaDesde);
		
		if(fechaHasta !=  null && fechaHasta.trim().length() > 0){
			fechaHastaDate = castStringToDateFromView(fechaHasta);
		}

		Date today = new Date();
				
		// && binds tighter than ||, so this reads (to set and from after to) or from after now or
		// (to set and to after now); e.g. from 01/06/2024 with to 31/05/2024 is rejected.
		if(fechaHastaDate != null && fechaDesdeDate.after(fechaHastaDate) || 
				fechaDesdeDate.after(today) || fechaHastaDate != null && fechaHastaDate.after(today)){
			throw new Exception(getString(R.string.select_dates_correctly));
		}
	}

	/**
	 * A ParseException is swallowed and the current date returned instead of null. Parsing is
	 * lenient by default, so "32/01/2024" yields 1 February 2024.
	 */
	private Date castStringToDateFromView(String value){
		try {
			return dateViewFormat.parse(value);
		} catch (ParseException e) {
		}

		return new Date();
	}
	
	private String castDateToStringForView(Date date){
		return dateViewFormat.format(date);
	}
}
