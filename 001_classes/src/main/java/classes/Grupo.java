/*
 * Serializable record holding two description strings and two int codes, CodigoProprio and
 * SubItemDe. All values are stored as given, with no checks.
 */
package classes;

import java.io.Serializable;

public class Grupo implements Serializable{

	private String DescricaoOriginal;
	private int CodigoProprio;
	private String DescricaoSimples;
	/**
	 * The class does not check this value against any CodigoProprio, so any int is accepted,
	 * including the object's own code.
	 */
	private int SubItemDe;

	/**
	 * Leaves both strings null and both codes 0.
	 */
	public Grupo() {
	}

	public Grupo(String descricaooriginal, int codigoproprio,
			String descricaosimples, int subitemde) {
		super();
		this.setDescricaoOriginal(descricaooriginal);
		this.setCodigoProprio(codigoproprio);
		this.setDescricaoSimples(descricaosimples);
		this.setSubItemDe(subitemde);
	}

	public String getDescricaoOriginal() {
		return DescricaoOriginal;
	}

	public void setDescricaoOriginal(String descricaooriginal) {
		this.DescricaoOriginal = descricaooriginal;
	}

	public int getCodigoProprio() {
		return CodigoProprio;
	}

	public void setCodigoProprio(int codigoproprio) {
		this.CodigoProprio = codigoproprio;
	}

	public String getDescricaoSimples() {
		return DescricaoSimples;
	}

	public void setDescricaoSimples(String descricaosimples) {
		this.DescricaoSimples = descricaosimples;
	}

	public int getSubItemDe() {
		return SubItemDe;
	}

	public void setSubItemDe(int subitemde) {
		this.SubItemDe = subitemde;
	}

}
