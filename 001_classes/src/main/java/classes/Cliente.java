/*
 * Holds one client as five strings, set either through the setters or all at once by the
 * five-argument constructor. No field is checked or converted, so null and empty values are kept
 * as given.
 */
package classes;

import java.io.Serializable;

/**
 * Serializable client bean, filled by ClienteDAO: code, name, trade name, CNPJ/CPF and IE/RG.
 */
public class Cliente implements Serializable {

	private String Codigo;
	private String Nome;
	private String Fantasia;
	private String CnpjCpf;
	private String IeRg;

	public Cliente() {
	}

	/**
	 * Arguments run code, name, trade name, CNPJ/CPF, IE/RG and are stored through the setters, so
	 * a change to a setter also applies here.
	 */
	public Cliente(String codigo, String nome, String fantasia, String cnpjcpf, String ierg) {
		super();
		this.setCodigo(codigo);
		this.setNome(nome);
		this.setFantasia(fantasia);
		this.setCnpjCpf(cnpjcpf);
		this.setIeRg(ierg);
	}

	public String getCodigo() {
		return Codigo;
	}

	public void setCodigo(String codigo) {
		this.Codigo = codigo;
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		this.Nome = nome;
	}

	public String getFantasia() {
		return Fantasia;
	}

	public void setFantasia(String fantasia) {
		this.Fantasia = fantasia;
	}

	public String getCnpjCpf() {
		return CnpjCpf;
	}

	public void setCnpjCpf(String cnpjcpf) {
		this.CnpjCpf = cnpjcpf;
	}

	public String getIeRg() {
		return IeRg;
	}

	public void setIeRg(String ierg) {
		this.IeRg = ierg;
	}

}
