package classes;

import java.io.Serializable;

/**
 * Serializable bean for one user a handheld can log in with, filled by UsuarioDAO.
 */
public class Usuario implements Serializable {

	private String Nome;
	/**
	 * The password is kept as read from USUARIOS and travels serialized with the user. The action
	 * 5 test reads it back as "123".
	 */
	private String Senha;

	public Usuario() {
	}

	public Usuario(String nome, String senha) {
		super();
		this.setNome(nome);
		this.setSenha(senha);
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		this.Nome = nome;
	}

	public String getSenha() {
		return Senha;
	}

	public void setSenha(String senha) {
		this.Senha = senha;
	}

}
