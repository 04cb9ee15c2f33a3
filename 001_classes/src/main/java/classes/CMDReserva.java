/*
 * Serializable record holding an id, an int Mesa, a java.sql Date and Time, a client code and
 * name, an occupant count, free-text Observacoes and an int Finalizado. Fields are set either all
 * together through the full constructor or one by one through setters, with no validation.
 */
package classes;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;

public class CMDReserva implements Serializable{

	private int ID;
	private int Mesa;
	private Date Data;
	private Time Hora;
	private String CliCodigo;
	private String CliNome;
	private int Ocupantes;
	private String Observacoes;
	/**
	 * Stored as an int rather than a boolean; the code imposes no range on it.
	 */
	private int Finalizado;
	
	public CMDReserva(){}

	/**
	 * Routes each argument through its setter in field order, so any check later added to a setter
	 * also applies here.
	 */
	public CMDReserva(int id, int mesa, Date data, Time hora, String clicodigo, String clinome, int ocupantes, String observacoes, int finalizado) {
		super();
		this.setID(id);
		this.setMesa(mesa);
		this.setData(data);
		this.setHora(hora);
		this.setCliCodigo(clicodigo);
		this.setCliNome(clinome);
		this.setOcupantes(ocupantes);
		this.setObservacoes(observacoes);
		this.setFinalizado(finalizado);
	}

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		this.ID = id;
	}

	public int getMesa() {
		return Mesa;
	}

	public void setMesa(int mesa) {
		this.Mesa = mesa;
	}

	public Date getData() {
		return Data;
	}

	public void setData(Date data) {
		this.Data = data;
	}

	public Time getHora() {
		return Hora;
	}

	public void setHora(Time hora) {
		this.Hora = hora;
	}

	public String getCliCodigo() {
		return CliCodigo;
	}

	public void setCliCodigo(String clicodigo) {
		this.CliCodigo = clicodigo;
	}

	public String getCliNome() {
		return CliNome;
	}

	public void setCliNome(String clinome) {
		this.CliNome = clinome;
	}

	public int getOcupantes() {
		return Ocupantes;
	}

	public void setOcupantes(int ocupantes) {
		this.Ocupantes = ocupantes;
	}

	public String getObservacoes() {
		return Observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.Observacoes = observacoes;
	}

	public int getFinalizado() {
		return Finalizado;
	}

	public void setFinalizado(int finalizado) {
		this.Finalizado = finalizado;
	}

}
