/*
 * Serializable pair of strings, Destino and Grupo, set together by the two-argument constructor or
 * separately through setters that store nulls as given.
 */
package classes;

import java.io.Serializable;

public class CMDSolicitar implements Serializable{
	
	private String Destino;
	private String Grupo;
	
	public CMDSolicitar() {
	  
	}

	public CMDSolicitar(String destino, String grupo) {
		super();
		this.setDestino(destino);
		this.setGrupo(grupo);
	}

	public String getDestino() {
		return Destino;
	}

	public void setDestino(String destino) {
		this.Destino = destino;
	}

	public String getGrupo() {
		return Grupo;
	}

	public void setGrupo(String grupo) {
		this.Grupo = grupo;
	}

}
