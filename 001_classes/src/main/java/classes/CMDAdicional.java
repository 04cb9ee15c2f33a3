/*
 * Serializable holder for a name, a float value, an int Idd and a link given as an int type plus a
 * string. Every field has a plain getter and setter that stores the value with no checks.
 */
package classes;

import java.io.Serializable;

public class CMDAdicional implements Serializable{

	private String Nome;
	private float Valor;
	private int Idd;
	private int Vinculo_Tipo;
	private String Vinculo;
	
	public CMDAdicional(){}

	/**
	 * Sets every field except Idd, which stays 0 until setIdd is called.
	 */
	public CMDAdicional(String nome, float valor, int vinculotipo, String vinculo) {
		super();
		this.setNome(nome);
		this.setValor(valor);
		this.setVinculo_Tipo(vinculotipo);
		this.setVinculo(vinculo);
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		this.Nome = nome;
	}

	public float getValor() {
		return Valor;
	}

	public void setValor(float valor) {
		this.Valor = valor;
	}

	public int getIdd() {
		return Idd;
	}

	public void setIdd(int idd) {
		this.Idd = idd;
	}

	public int getVinculo_Tipo() {
		return Vinculo_Tipo;
	}

	public void setVinculo_Tipo(int vinculo_tipo) {
		this.Vinculo_Tipo = vinculo_tipo;
	}

	public String getVinculo() {
		return Vinculo;
	}

	public void setVinculo(String vinculo) {
		this.Vinculo = vinculo;
	}


}
