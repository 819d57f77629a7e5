package com.obrerix.report.report.cobros.vo;

/**
 * <p>Subtotal por cada cheque sumado para un comprobante Cobro
 */
public class CobroItemDetalleCheque
{
  /**
   * Varios detalles del cheque seteado en 1 string
   */
  private String detallesCheque;
  
  /**
   * Importe del cheque
   */
  private String importeCheque;

  public String getDetallesCheque()
  {
    return detallesCheque;
  }

  /**
   * Both fields hold text already formatted by CobroItem, ready to print; no amount is kept as a
   * number.
   */
  public void setDetallesCheque(String detalles)
  {
    this.detallesCheque = detalles;
  }

  public String getImporteCheque()
  {
    return importeCheque;
  }

  public void setImporteCheque(String importe)
  {
    this.importeCheque = importe;
  }
  
  
}
