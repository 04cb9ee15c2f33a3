/*
 * Serializable trio of an int Favorito, a String Codigo and a String Nome, set together by the
 * constructor or separately through setters that store values unchanged.
 */
package classes;

import java.io.Serializable;

public class FavoritoItem implements Serializable {

	private int Favorito;
	private String Codigo;
	private String Nome;

	/**
	 * Leaves Favorito at 0 and both strings null.
	 */
	public FavoritoItem() {
	}

	public FavoritoItem(int favorito, String codigo, String nome) {
		super();
		this.setFavorito(favorito);
		this.setCodigo(codigo);
		this.setNome(nome);
	}

	public String getCodigo() {
		return Codigo;
	}

	public void setCodigo(String codigo) {
		this.Codigo = codigo;
	}

	public int getFavorito() {
		return Favorito;
	}

	public void setFavorito(int favorito) {
		this.Favorito = favorito;
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		this.Nome = nome;
	}

}
