/*
 * Gathers everything needed to print one document: the seller's username, the company and its
 * country, the client with its document type, VAT condition and main address, the voucher type,
 * and the number, date and report object of that document. The base constructor loads the data
 * shared by all documents. The Recibo, Pedido and Factura constructors call it first and then add
 * their own number, date and report. Callers read the results straight from the public fields.
 */
package com.obrerix.report;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Empresa;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Pais;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.impl.EmpresaManager;
import com.obrerix.domain.manager.impl.PaisManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.domain.manager.impl.TipoDocumentoManager;
import com.obrerix.report.factura.vo.FacturaReport;
import com.obrerix.report.pedido.vo.PedidoReport;
import com.obrerix.report.recibo.vo.ReciboReport;
import com.obrerix.report.remito.vo.RemitoReport;

import java.util.Date;

public class DatosImpresionManager {

	/**
	 * Starts empty. None of the constructors here sets it.
	 */
	public String ticketText = "";
	public String vendedor;
	public Empresa empresa;
	public Pais pais;
	public Cliente cliente;
	public TipoComp tipoComprobante;
	public TipoDocumento tipoDocumento;
	public CondicionIVA condicion;
	public Domicilio domicilio;
	public FacturaReport facturaReport; 
	public RemitoReport remitoReport; 
	public PedidoReport pedidoReport; 
	public ReciboReport reciboReport; 
	/**
	 * Only the Factura constructor sets these flags, so for receipts and orders they stay false.
	 */
	public boolean esFactura;
	public boolean esRemito;
	public String  numeroComprobante;
	public Date fecha;
	
	public Context context;

	/**
	 * The steps run in order because the country is looked up by the company's paisId, and the
	 * document type by the client's tipoDocumentoId. The client must therefore be non-null, and
	 * any lookup failure propagates as DataException.
	 */
	public DatosImpresionManager(Context context, Cliente cliente, int tipoComprobanteId) throws DataException {
		super();
		this.context = context;
		this.vendedor = AppConfiguration.getInstance(context).getUsername();
		this.empresa = new EmpresaManager(context).get();
		this.pais = new PaisManager(context).find(this.empresa.getPaisId());
		this.cliente = cliente;
		this.tipoDocumento = new TipoDocumentoManager(this.context).find(this.cliente.getTipoDocumentoId());
		this.condicion = this.cliente.getCondicionIVA();
		this.domicilio = this.cliente.getDomicilioPrincipal();
		this.tipoComprobante = new TipoCompManager(context).find(tipoComprobanteId);
	}

	/**
	 * The receipt's tipoReciboId serves as the voucher type, and the collection date becomes
	 * fecha.
	 */
	public DatosImpresionManager(Context context, Recibo recibo) throws Exception {
		this(context, recibo.getCliente(), recibo.getTipoReciboId());
		this.numeroComprobante = recibo.getNumero();
		this.fecha = recibo.getFechaCobro();
		
		this.reciboReport = new ReciboReport();
		this.reciboReport.configureWithRecibo(context, recibo);
	}

	/**
	 * Only pedidoReport is built, so the other three report fields stay null.
	 */
	public DatosImpresionManager(Context context, Pedido pedido ) throws Exception{
		this(context, pedido.getClient(), pedido.getTipoPedidoId());
		this.numeroComprobante = pedido.getNumeroPedido();
		this.fecha =  pedido.getFechaEmision();
		
		this.pedidoReport = new PedidoReport();
		this.pedidoReport.createByPedido(context, pedido, true);
	}

	/**
	 * esRemito picks exactly one report: a RemitoReport when true, otherwise a FacturaReport built
	 * with masImpuestos. The other report field stays null, and masImpuestos has no effect for a
	 * remito.
	 */
	public DatosImpresionManager(Context context, Factura factura, boolean esFactura, boolean esRemito, boolean masImpuestos) throws Exception{
		this(context, factura.getClient(), factura.getTipoCompId());
		this.numeroComprobante = factura.getNumero();
		this.fecha = factura.getFechaEmision();
		this.esFactura = esFactura;
		this.esRemito = esRemito;
		
		if(!esRemito){
			this.facturaReport = new FacturaReport();
			this.facturaReport.createByFactura(context, factura, masImpuestos);
		}else{
			this.remitoReport = new RemitoReport();
			this.remitoReport.createByFactura(context, factura);
		}
	}
}
