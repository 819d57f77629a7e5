/*
 * Saves a receipt off the UI thread behind a non-cancelable progress dialog, then reports the
 * outcome to the listener on the UI thread. The background work validates the receipt's values and
 * collected documents, recalculates balances and totals through ReciboCalculator, assigns the next
 * document number, registers an occasional client when needed, stores the receipt and logs an
 * optional activity. A DataException, ValidationException or BusinessException deletes the receipt
 * again, and a DataException also rolls back the document number once it was taken. Whether
 * errorMessage is set decides which failure callback the listener gets.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.ReciboFactura;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.common.entity.ReciboVencimiento;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.exception.BusinessException;
import com.obrerix.common.exception.ValidationException;
import com.obrerix.domain.manager.calculate.CobroForCalculation;
import com.obrerix.domain.manager.calculate.ReciboCalculator;
import com.obrerix.domain.manager.impl.ClienteEventualNoRegistradoManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.domain.manager.util.NumeradorForDocumentsManager;
import com.obrerix.presenter.task.listener.SaveCobroTaskListener;

import java.math.BigDecimal;

public class SaveCobroTask extends AsyncTask<Void, Void, Boolean> {

	private SaveCobroTaskListener listener;
	private CobroForCalculation cobroForCalculation;
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Set only for validation, business or null-receipt failures; onPostExecute picks the callback
	 * with text when it is non-null and the generic one otherwise.
	 */
	private String errorMessage;
	/**
	 * Becomes true right after numbering, so the DataException path rolls back the counter only
	 * when a number was actually taken.
	 */
	private boolean numeradorUpdated;
	private RegistroActividad registroActividadNuevoCobro;

	/**
	 * Occasional client passed in by the caller and attached to the receipt before numbering; a
	 * client held by cobroForCalculation can replace it further down.
	 */
	private ClienteEventualNoRegistrado eventual;

	public SaveCobroTask(Context context, SaveCobroTaskListener listener, CobroForCalculation cobroForCalculation,
						 RegistroActividad registroActividadNuevoCobro, ClienteEventualNoRegistrado eventual) {
		this.context = context;
		this.listener = listener;
		this.cobroForCalculation = cobroForCalculation;
		this.registroActividadNuevoCobro = registroActividadNuevoCobro;
		this.eventual = eventual;
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog  = new ProgressDialog(context, R.style.DialogTheme);
		progressDialog.show();
		progressDialog.setContentView(R.layout.progress_dialog_layout);
		progressDialog.setMessage(context.getResources().getString(R.string.wait_a_moment));
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result;

		try {
			// Checks run before anything is calculated or numbered, so an invalid cheque,
			// withholding or document line throws ValidationException with nothing advanced.
			validateRecibo(cobroForCalculation);

			ReciboManager manager = new ReciboManager(context);
			ReciboCalculator reciboCalculator = new ReciboCalculator(cobroForCalculation, context);
			reciboCalculator.calculateSaldoVencimientoOnSaveCobro();

            // A missing on-account amount becomes zero so both conversions see a value. Example:
            // amount 12.345 and rate 3 store 12.35 in the origin currency and 37.0350 locally,
            // because the local figure multiplies the unrounded amount (37.035), not 12.35.
            if (cobroForCalculation.getCobroACuenta() == null) {
                cobroForCalculation.setCobroACuenta(new BigDecimal(0));
            }
            //Se almacena el monto de cobro a cuenta en la moneda de origen
            cobroForCalculation.getRecibo().setCobroCuentaMonOrigen(cobroForCalculation.getCobroACuenta().setScale(2, BigDecimal.ROUND_HALF_UP));

            //Se almacena el monto de cobro a cuenta en la moneda local con cotizacion
            cobroForCalculation.getRecibo().setCobroCuentaMonLocal(cobroForCalculation.getCobroACuenta().multiply(cobroForCalculation.getRecibo().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));

			// Uses a fresh calculator over the same cobroForCalculation, so it sees the on-account
			// amounts just stored on the receipt.
			calculateTotalCobro();

			//Clienteeventualnoregistrado
			if (eventual!=null){
				cobroForCalculation.getRecibo().setClienteEventualNoRegistrado(eventual);
				cobroForCalculation.getRecibo().setClienteEventualNoRegistradoId(eventual.getIdentificadorUnicoId());
			}

			// Assigns the next number and advances the counter; numeradorUpdated is set only after
			// this returns, so a failure inside the call skips the rollback.
			NumeradorForDocumentsManager.setAndUpdateNumerador(context, cobroForCalculation.getRecibo());
	        numeradorUpdated = true;

			if (cobroForCalculation.getRecibo() != null) {

				reciboCalculator.validateAndUploadErrorIfNecessary();

				//Se crea el clienteEventualNoRegistrado si hace falta
				if (cobroForCalculation.getEventual() != null) {

					ClienteEventualNoRegistradoManager eventualManager;
					ClienteEventualNoRegistrado evento = cobroForCalculation.getEventual();

					// A client with a null or empty id, or one flagged to be registered, is stored
					// as new with the receipt's GUID as its id; otherwise its existing id is kept
					// and only linked.
					if (evento.getIdentificadorUnicoId() == null || evento.getIdentificadorUnicoId().length() == 0
							|| evento.getRegistrarCliente()) {

						evento.setIdentificadorUnicoId(cobroForCalculation.getRecibo().getReciboGuid());

						eventualManager = new ClienteEventualNoRegistradoManager(context);
						eventualManager.altaNuevoEventual(evento);
					}
					cobroForCalculation.getRecibo().setClienteEventualNoRegistradoId(evento.getIdentificadorUnicoId());
					cobroForCalculation.getRecibo().setClienteEventualNoRegistrado(evento);
				}
				// A DataException from this save leads to the delete and number rollback in the
				// catch.
				manager.save(cobroForCalculation.getRecibo());

				if (registroActividadNuevoCobro != null) {
					RegistroActividadManager registroActividadManager = new RegistroActividadManager(context);
					// The activity references the receipt by the number assigned above.
					registroActividadNuevoCobro.setReferencia(cobroForCalculation.getRecibo().getNumero());
					registroActividadManager.save(registroActividadNuevoCobro);
				}
				result = true;
			} else {
				// Leaves a text so the listener gets the error-with-message callback rather than
				// the generic one.
				errorMessage = "Recibo in CobroForCalculation is NULL";
				result = false;
			}
		} catch (DataException e) {
			// Deletes whatever was stored for the receipt; a failing delete is swallowed by
			// deleteWithOutError.
			deleteWithOutError(context, cobroForCalculation.getRecibo());
			if (numeradorUpdated) {
				try {
					// Undoes the counter advance; if that rollback also fails the result is still
					// false.
					NumeradorForDocumentsManager.rollbackLastUpdateNumerador(context, cobroForCalculation.getRecibo());
				} catch (DataException | BusinessException e1) {
					result = false;
				}
			}
			result = false;
		} catch (ValidationException | BusinessException e) {
			// The exception's message becomes errorMessage, routing onPostExecute to
			// onCatchedErrorWhileSavingCobro.
			deleteWithOutError(context, cobroForCalculation.getRecibo());
			errorMessage = e.getMessage();
			result = false;
		}

		return result;
	}

	/**
	 * Deletes the receipt when present and turns a DataException into a false return; a null
	 * receipt counts as success. The callers ignore the return value.
	 */
	private boolean deleteWithOutError(Context context, Recibo recibo) {
		ReciboManager reciboManager;
		if (recibo != null) {
			try {
				reciboManager = new ReciboManager(context);
				reciboManager.delete(recibo);
			} catch (DataException e) {
				return false;
			}
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		super.onPostExecute(success);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (listener != null) {
			if (success) {
				listener.onCobroSaved();
			} else {
				if (errorMessage != null) {
					listener.onCatchedErrorWhileSavingCobro(errorMessage);
				} else {
					listener.onErrorSavingCobro();
				}
			}
		}
	}

	private void calculateTotalCobro() {
		ReciboCalculator reciboCalculator = new ReciboCalculator(cobroForCalculation, context);
		reciboCalculator.calculateTotalCobro();
	}

    /**
     * Static and public, so it needs no task instance; it throws on the first invalid entry,
     * checking values before collected documents.
     */
    public static void validateRecibo(CobroForCalculation cobroForCalculation) throws ValidationException {

        Recibo recibo = cobroForCalculation.getRecibo();

        validateReciboValores(recibo);
        validateReciboCobros(recibo);
    }

    private static void validateReciboValores(Recibo recibo) throws ValidationException {
        // Null or empty value lists pass; only cheques and withholdings are checked, other value
        // types are accepted as they are.
        if (recibo.getValores() != null && !recibo.getValores().isEmpty()) {
            for (ReciboValor valor : recibo.getValores()) {
                if (valor instanceof ReciboValorCheque) {
                    validateReciboValorCheque((ReciboValorCheque) valor);
                } else if (valor instanceof ReciboValorRetencion) {
                    validateReciboValorRetencion((ReciboValorRetencion) valor);
                }
            }
        }
    }

    private static void validateReciboValorCheque(ReciboValorCheque valor) throws ValidationException {
        // A cheque needs a date, a number that is not blank after trimming, and a branch number
        // and bank id that are neither null nor 0; a number of only spaces fails.
        if (valor.getFecha() == null || valor.getNumero() == null || valor.getNumero().trim().equals("") ||
                valor.getNumeroSucursal() == null || valor.getNumeroSucursal() == 0 ||
                valor.getBancoId() == null || valor.getBancoId() == 0) {
            throw new ValidationException("Por favor, valide los datos de los Cheques ingresados");
        }
    }

    private static void validateReciboValorRetencion(ReciboValorRetencion valor) throws ValidationException {
        // A withholding needs a date, a non-blank number and a category id that is neither null
        // nor 0.
        if (valor.getFecha() == null || valor.getNumero() == null || valor.getNumero().trim().equals("") ||
                valor.getCategoriaRetencionId() == null || valor.getCategoriaRetencionId() == 0) {
            throw new ValidationException("Por favor, valide los datos de las Retenciones ingresadas");
        }
    }

    private static void validateReciboCobros(Recibo recibo) throws ValidationException {
        // Null or empty lists pass; only invoice and due-date lines are checked.
        if (recibo.getCobros() != null && !recibo.getCobros().isEmpty()) {
            for (ReciboCobro cobro : recibo.getCobros()) {
                if (cobro instanceof ReciboFactura) {
                    validateReciboFactura((ReciboFactura) cobro);
                } else if (cobro instanceof ReciboVencimiento) {
                    validateReciboVencimiento((ReciboVencimiento) cobro);
                }
            }
        }
    }

    private static void validateReciboVencimiento(ReciboVencimiento cobro) throws ValidationException {
        // An id of 0 is rejected with the same message as an invoice line without GUID.
        if (cobro.getVencimientoId() == 0) {
            throw new ValidationException("Por favor, verifique los comprobantes seleccionados");
        }
    }

    private static void validateReciboFactura(ReciboFactura cobro) throws ValidationException {
        // An invoice line needs a GUID that is neither null nor blank after trimming.
        if (cobro.getFacturaGuid() == null || cobro.getFacturaGuid().trim().equals("")) {
            throw new ValidationException("Por favor, verifique los comprobantes seleccionados");
        }
    }
}
