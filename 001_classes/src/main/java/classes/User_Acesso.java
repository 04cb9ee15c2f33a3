/*
 * Holds one user, module and access string triple as a serializable bean; the three-argument
 * constructor fills the fields through the setters, while the no-argument one leaves all three
 * null for later setter calls.
 */
package classes;

import java.io.Serializable;

public class User_Acesso implements Serializable{
	
	private String Usuario;
	private String Modulo;
	private String Acesso;
	
	public User_Acesso(){
		
	}
	
	public User_Acesso(String P_Usuario, String P_Modulo, String P_Acesso) {
		this.setUsuario(P_Usuario);
		this.setModulo(P_Modulo);
		this.setAcesso(P_Acesso);
	}


	public String getUsuario() {
		return Usuario;
	}

	public void setUsuario(String usuario) {
		Usuario = usuario;
	}

	public String getModulo() {
		return Modulo;
	}

	public void setModulo(String modulo) {
		Modulo = modulo;
	}

	public String getAcesso() {
		return Acesso;
	}

	public void setAcesso(String acesso) {
		Acesso = acesso;
	}
	

}
