/*
 * Serializable header record for one ComandaMesa: who opened it, the opening and last-registration
 * dates and times, counters and flags held as ints, and three double amounts (TotalProdutos,
 * Comissao, Total). The class computes nothing, and the three amounts are stored independently, so
 * whoever fills the record must keep any relation among them. Values enter either all at once
 * through the long constructor, which forwards each argument to its setter, or one by one through
 * the setters.
 */
package classes;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;

public class CabComanda implements Serializable {

	private int idDav;
	private String ComandaMesa;
	private String GarcomVendedor;
	private String Cliente;
	private String Nome;
	private Date DataAbertura;
	private Time HoraAbertura;
	private Date DataUltimoRegistro;
	private Time HoraUltimoRegistro;
	private int Impressa;
	private String Status;
	/**
	 * Stored as given: Total is not derived from TotalProdutos and Comissao here. For example,
	 * setting TotalProdutos to 50.0 leaves Total unchanged.
	 */
	private double TotalProdutos;
	private double Comissao;
	private double Total;
	private String Usuario;
	private int StatusID;
	private int Ocupantes;
	private int IDReserva;
	private int JaCadastrada;
	/**
	 * This is the only field with a non-zero initializer. An object made with the no-argument
	 * constructor starts with ComComissao at 1. The full constructor overwrites it with the
	 * comcomissao argument, so a caller passing 0 turns it off.
	 */
	private int ComComissao = 1;
	/**
	 * Bloqueada is an int flag kept beside the free-text BloqMotivo. Nothing here ties the two, so
	 * clearing the flag does not clear the reason.
	 */
	private int Bloqueada;
	private String BloqMotivo;
	private String Obs;
	private int ultimoItem;

	/**
	 * Leaves every field at its Java default (null, 0 or 0.0) except ComComissao, which is 1.
	 */
	public CabComanda() {
	}

	/**
	 * Parameter order follows the fields except that _idDav and _ultimoItem come last, although
	 * idDav is the first field. Both are ints, like many other parameters, so a misplaced argument
	 * compiles without any error.
	 */
	public CabComanda(String comandamesa, String garcomvendedor,
			String cliente, String nome, Date dataabertura,
			Time horaabertura, Date dataultimoregistro,
			Time horaultimoregistro, int impressa, String status,
			double totalprodutos, double comissao, double total,
			String usuario, int statusid, int ocupantes, int idreserva,
			int jacadastrada, int comcomissao, int bloqueada,
			String bloqmotivo, String obs, int _idDav, int _ultimoItem) {
		super();
		this.setComandaMesa(comandamesa);
		this.setGarcomVendedor(garcomvendedor);
		this.setCliente(cliente);
		this.setNome(nome);
		this.setDataAbertura(dataabertura);
		this.setHoraAbertura(horaabertura);
		this.setDataUltimoRegistro(dataultimoregistro);
		this.setHoraUltimoRegistro(horaultimoregistro);
		this.setImpressa(impressa);
		this.setStatus(status);
		this.setTotalProdutos(totalprodutos);
		this.setComissao(comissao);
		this.setTotal(total);
		this.setUsuario(usuario);
		this.setStatusID(statusid);
		this.setOcupantes(ocupantes);
		this.setIDReserva(idreserva);
		this.setJaCadastrada(jacadastrada);
		this.setComComissao(comcomissao);
		this.setBloqueada(bloqueada);
		this.setBloqMotivo(bloqmotivo);
		this.setObs(obs);
		this.setIdDav(_idDav);
		this.setUltimoItem(_ultimoItem);
	}

	public int getIdDav() {
		return idDav;
	}

	public int getUltimoItem() {
		return this.ultimoItem;
	}

	public String getComandaMesa() {
		return ComandaMesa;
	}

	public void setComandaMesa(String comandamesa) {
		this.ComandaMesa = comandamesa;
	}

	public String getGarcomVendedor() {
		return GarcomVendedor;
	}

	public void setGarcomVendedor(String garcomvendedor) {
		this.GarcomVendedor = garcomvendedor;
	}

	public String getCliente() {
		return Cliente;
	}

	public void setCliente(String cliente) {
		this.Cliente = cliente;
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		this.Nome = nome;
	}

	public Date getDataAbertura() {
		return DataAbertura;
	}

	public void setDataAbertura(Date dataabertura) {
		this.DataAbertura = dataabertura;
	}

	public Time getHoraAbertura() {
		return HoraAbertura;
	}

	public void setHoraAbertura(Time horaabertura) {
		this.HoraAbertura = horaabertura;
	}

	public Date getDataUltimoRegistro() {
		return DataUltimoRegistro;
	}

	public void setDataUltimoRegistro(Date dataultimoregistro) {
		this.DataUltimoRegistro = dataultimoregistro;
	}

	public Time getHoraUltimoRegistro() {
		return HoraUltimoRegistro;
	}

	public void setHoraUltimoRegistro(Time horaultimoregistro) {
		this.HoraUltimoRegistro = horaultimoregistro;
	}

	public int getImpressa() {
		return Impressa;
	}

	public void setImpressa(int impressa) {
		this.Impressa = impressa;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	public double getTotalProdutos() {
		return TotalProdutos;
	}

	public void setTotalProdutos(double totalprodutos) {
		this.TotalProdutos = totalprodutos;
	}

	public double getComissao() {
		return Comissao;
	}

	public void setComissao(double comissao) {
		this.Comissao = comissao;
	}

	public double getTotal() {
		return Total;
	}

	public void setTotal(double total) {
		this.Total = total;
	}

	public String getUsuario() {
		return Usuario;
	}

	public void setUsuario(String usuario) {
		this.Usuario = usuario;
	}

	public int getStatusID() {
		return StatusID;
	}

	public void setStatusID(int statusid) {
		this.StatusID = statusid;
	}

	public int getOcupantes() {
		return Ocupantes;
	}

	public void setOcupantes(int ocupantes) {
		this.Ocupantes = ocupantes;
	}

	public int getIDReserva() {
		return IDReserva;
	}

	public void setIDReserva(int idreserva) {
		this.IDReserva = idreserva;
	}

	public int getJaCadastrada() {
		return JaCadastrada;
	}

	public void setJaCadastrada(int jacadastrada) {
		this.JaCadastrada = jacadastrada;
	}

	public int getComComissao() {
		return ComComissao;
	}

	public void setComComissao(int comcomissao) {
		this.ComComissao = comcomissao;
	}

	public int getBloqueada() {
		return Bloqueada;
	}

	public void setBloqueada(int bloqueada) {
		this.Bloqueada = bloqueada;
	}

	public String getBloqMotivo() {
		return BloqMotivo;
	}

	public void setBloqMotivo(String bloqmotivo) {
		this.BloqMotivo = bloqmotivo;
	}

	public String getObs() {
		return Obs;
	}

	public void setObs(String obs) {
		this.Obs = obs;
	}
	
    /**
     * Stores any int; the class does not compare it with existing item numbers, so the caller must
     * keep it current.
     */
    public void setUltimoItem(int _ultimoItem) {
        this.ultimoItem = _ultimoItem;
    }

    public void setIdDav(int _idDav) {
        this.idDav = _idDav;
    }

}
