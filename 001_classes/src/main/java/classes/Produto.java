/*
 * Serializable record holding code, description, unit, Familia and Grupo strings, a float QTD, and
 * double PrecoVenda and Comissao. Every value is stored as given by the constructor or the
 * setters, with no range or null checks.
 */
package classes;

import java.io.Serializable;

public class Produto implements Serializable {

	private String Codigo;
	private String Descricao;
	private String UND;
	private String Familia;
	private String Grupo;
	/**
	 * QTD is a float while PrecoVenda is a double, so the float is widened whenever the two are
	 * multiplied. For example, 0.1f widens to about 0.10000000149.
	 */
	private float QTD;
	private double PrecoVenda;
	private double Comissao;

	/**
	 * Leaves all strings null and all numbers 0.
	 */
	public Produto() {
	}

	public Produto(String codigo, String descricao, String und,
			String familia, String grupo, float qtd, double precovenda,
			double comissao) {
		super();
		this.setCodigo(codigo);
		this.setDescricao(descricao);
		this.setUND(und);
		this.setFamilia(familia);
		this.setGrupo(grupo);
		this.setQTD(qtd);
		this.setPrecoVenda(precovenda);
		this.setComissao(comissao);
	}

	public String getCodigo() {
		return Codigo;
	}

	public void setCodigo(String codigo) {
		this.Codigo = codigo;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		this.Descricao = descricao;
	}

	public String getUND() {
		return UND;
	}

	public void setUND(String und) {
		this.UND = und;
	}

	public String getFamilia() {
		return Familia;
	}

	public void setFamilia(String familia) {
		this.Familia = familia;
	}

	public String getGrupo() {
		return Grupo;
	}

	public void setGrupo(String grupo) {
		this.Grupo = grupo;
	}

	public float getQTD() {
		return QTD;
	}

	public void setQTD(float qtd) {
		this.QTD = qtd;
	}

	public double getPrecoVenda() {
		return PrecoVenda;
	}

	public void setPrecoVenda(double precovenda) {
		this.PrecoVenda = precovenda;
	}

	public double getComissao() {
		return Comissao;
	}

	public void setComissao(double comissao) {
		this.Comissao = comissao;
	}

}
