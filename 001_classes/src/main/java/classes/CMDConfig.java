/*
 * Serializable holder for a set of settings: int flags and counts, one java.sql.Time and one
 * double. Each value is read and written through setters that store it unchanged, without
 * validation.
 */
package classes;

import java.io.Serializable;
import java.sql.Time;

public class CMDConfig implements Serializable {

	private int ControleQTD;
	private Time TempoAviso;
	private int EstoqueNegativo;
	private int UsaCaixinha;
	/**
	 * Kept as a double, unlike the int fields around it; the setter accepts any value, negatives
	 * included.
	 */
	private double PerCaixinha;
	private int Versao;
	private int PafEcf;

	public CMDConfig(){}

	/**
	 * Fills every field except Versao, which stays 0 until setVersao is called. The argument order
	 * differs from the field order, so pafecf comes last, after percaixinha.
	 */
	public CMDConfig(int controleqtd, Time tempoaviso, int estoquenegativo,
			int usacaixinha, double percaixinha,int pafecf) {
		super();
		this.setControleQTD(controleqtd);
		this.setTempoAviso(tempoaviso);
		this.setEstoqueNegativo(estoquenegativo);
		this.setUsaCaixinha(usacaixinha);
		this.setPerCaixinha(percaixinha);
		this.setPafEcf(pafecf);
	}

	public int getVersao() {
		return Versao;
	}

	public void setVersao(int versao) {
		this.Versao = versao;
	}

	public int getControleQTD() {
		return ControleQTD;
	}

	public void setControleQTD(int controleqtd) {
		this.ControleQTD = controleqtd;
	}

	public Time getTempoAviso() {
		return TempoAviso;
	}

	public void setTempoAviso(Time tempoaviso) {
		this.TempoAviso = tempoaviso;
	}

	public int getEstoqueNegativo() {
		return EstoqueNegativo;
	}

	public void setEstoqueNegativo(int estoquenegativo) {
		this.EstoqueNegativo = estoquenegativo;
	}

	public int getUsaCaixinha() {
		return UsaCaixinha;
	}

	public void setUsaCaixinha(int usacaixinha) {
		this.UsaCaixinha = usacaixinha;
	}

	public double getPerCaixinha() {
		return PerCaixinha;
	}

	public void setPerCaixinha(double percaixinha) {
		this.PerCaixinha = percaixinha;
	}

	public int getPafEcf() {
		return PafEcf;
	}

	public void setPafEcf(int PafEcf) {
		this.PafEcf = PafEcf;
	}

}
