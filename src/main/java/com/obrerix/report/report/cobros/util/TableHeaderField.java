/*
 * Holds one column heading for a report table: its text, the x position to print it at, and a flag
 * read through getToRight. Text and position have setters, while the flag is fixed at
 * construction.
 */
package com.obrerix.report.report.cobros.util;

public class TableHeaderField
{
  /**
   * Texto a setear en el reporte 
   */
  private String fieldTitle;
  
  /**
   * Posicion desde donde imprimir la palabra
   */
  private float fieldPosition;
  
  /**
   * Stays false when the two-argument constructor is used, and no setter exists to change it
   * later.
   */
  private boolean toRight = false;
  
  public TableHeaderField(String fieldTitle, float fieldPosition)
  {
    this.fieldTitle = fieldTitle;
    this.fieldPosition = fieldPosition;
  }
  
  public TableHeaderField(String fieldTitle, float fieldPosition, boolean toRight)
  {
    this.fieldTitle = fieldTitle;
    this.fieldPosition = fieldPosition;
    this.toRight = toRight;
  }
  
  public boolean getToRight()
  {
    return this.toRight;
  }
  
  public String getFieldTitle()
  {
    return fieldTitle;
  }
  public void setFieldTitle(String fieldTitle)
  {
    this.fieldTitle = fieldTitle;
  }
  public float getFieldPosition()
  {
    return fieldPosition;
  }
  public void setFieldPosition(float fieldPosition)
  {
    this.fieldPosition = fieldPosition;
  }
}
