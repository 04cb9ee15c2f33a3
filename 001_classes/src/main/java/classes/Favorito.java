/*
 * Pairs a list's numeric ID with its name; the no-argument constructor leaves ID at 0 and the name
 * null.
 */
package classes;

import java.io.Serializable;

/**
 * Serializable bean for one favourites list, filled by FavoritoDAO.
 */
public class Favorito implements Serializable {

	private int ID;
	private String Nome;

	public Favorito() {
	}

	public Favorito(int id, String nome) {
		super();
		this.setID(id);
		this.setNome(nome);
	}

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		this.ID = id;
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		this.Nome = nome;
	}

}
