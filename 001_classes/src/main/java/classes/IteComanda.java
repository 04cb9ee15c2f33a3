/*
 * Serializable record for one item line of a ComandaMesa. It holds product code, description, unit
 * and group, a float quantity, double unit and total values, a commission amount and percentage,
 * add-ons text and value, launch date and time, origin and destination Mesa strings, and a set of
 * int flags. No value is computed: ValorTotal, Comissao and ValorAdicionais are each stored as
 * supplied. The code that builds the object must keep them consistent with QTD, ValorUnita and
 * PerComissao. Construction uses either the long constructor, which forwards each argument to its
 * setter, or the individual setters.
 */
package classes;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;

public class IteComanda implements Serializable {

	private String ComandaMesa;
	private int Item;
	private String CodigoProduto;
	private String DescricaoProduto;
	private String UNDProduto;
	private String GrupoProduto;
	/**
	 * QTD is a float while the money values are doubles. A product such as QTD times ValorUnita is
	 * therefore computed in double and may carry float rounding from QTD; for example, 0.1f widens
	 * to about 0.10000000149.
	 */
	private float QTD;
	private double ValorUnita;
	/**
	 * ValorTotal is independent of QTD and ValorUnita here. Setting QTD to 2 and ValorUnita to 5.0
	 * leaves ValorTotal at whatever was last set.
	 */
	private double ValorTotal;
	/**
	 * Cancelado, like the other flags in this record, is an int with no range enforced.
	 */
	private int Cancelado;
	private Date DataLancamento;
	private Time HoraLancamento;
	private int ImpressoCozinha;
	private String GarcomVendedor;
	/**
	 * MesaDestino and MesaOrigem are separate from ComandaMesa and from the Transferido flag; the
	 * class does not keep them in step.
	 */
	private String MesaDestino;
	private String MesaOrigem;
	private int Transferido;
	private int Pronto;
	/**
	 * Comissao is a double amount and PerComissao a float rate; this class does not derive either
	 * one from the other.
	 */
	private double Comissao;
	private float PerComissao;
	/**
	 * Adicionais is free text held beside the numeric ValorAdicionais; no parsing links the two.
	 */
	private String Adicionais;
	private int JaCadastrado;
	private int Alterado;
	private int Ativo;
	private double ValorAdicionais;
	private String Operador;
	private String Obs;

	/**
	 * Leaves strings, Date and Time null and every number 0, so ValorTotal starts at 0.0 whatever
	 * QTD is later set to.
	 */
	public IteComanda() {
	}

	/**
	 * Parameters mostly follow field order, but pronto comes after valoradicionais although the
	 * Pronto field sits right after Transferido, and operdador and obs come last. Many
	 * neighbouring parameters are ints or Strings, so a misplaced argument compiles unnoticed.
	 */
	public IteComanda(String comandamesa, int item, String codigoproduto,
			String descricaoproduto, String undproduto, String grupoproduto,
			float qtd, double valorunita, double valortotal, int cancelado,
			Date datalancamento, Time horalancamento, int impressocozinha,
			String garcomvendedor, String mesadestino, String mesaorigem,
			int transferido, double comissao, float percomissao,
			String adicionais, int jacadastrado, int alterado, int ativo,
			double valoradicionais, int pronto, String operdador, String obs) {
		super();
		this.setComandaMesa(comandamesa);
		this.setItem(item);
		this.setCodigoProduto(codigoproduto);
		this.setDescricaoProduto(descricaoproduto);
		this.setUNDProduto(undproduto);
		this.setGrupoProduto(grupoproduto);
		this.setQTD(qtd);
		this.setValorUnita(valorunita);
		this.setValorTotal(valortotal);
		this.setCancelado(cancelado);
		this.setDataLancamento(datalancamento);
		this.setHoraLancamento(horalancamento);
		this.setImpressoCozinha(impressocozinha);
		this.setGarcomVendedor(garcomvendedor);
		this.setMesaDestino(mesadestino);
		this.setMesaOrigem(mesaorigem);
		this.setTransferido(transferido);
		this.setComissao(comissao);
		this.setPerComissao(percomissao);
		this.setAdicionais(adicionais);
		this.setJaCadastrado(jacadastrado);
		this.setAlterado(alterado);
		this.setAtivo(ativo);
		this.setValorAdicionais(valoradicionais);
		this.setPronto(pronto);
		this.setOperador(operdador);
		this.setObs(obs);
	}

	public String getComandaMesa() {
		return ComandaMesa;
	}

	public void setComandaMesa(String comandamesa) {
		this.ComandaMesa = comandamesa;
	}

	public int getItem() {
		return Item;
	}

	public void setItem(int item) {
		this.Item = item;
	}

	public String getCodigoProduto() {
		return CodigoProduto;
	}

	public void setCodigoProduto(String codigoproduto) {
		this.CodigoProduto = codigoproduto;
	}

	public String getDescricaoProduto() {
		return DescricaoProduto;
	}

	public void setDescricaoProduto(String descricaoproduto) {
		this.DescricaoProduto = descricaoproduto;
	}

	public String getUNDProduto() {
		return UNDProduto;
	}

	public void setUNDProduto(String undproduto) {
		this.UNDProduto = undproduto;
	}

	public String getGrupoProduto() {
		return GrupoProduto;
	}

	public void setGrupoProduto(String grupoproduto) {
		this.GrupoProduto = grupoproduto;
	}

	public float getQTD() {
		return QTD;
	}

	public void setQTD(float qtd) {
		this.QTD = qtd;
	}

	public double getValorUnita() {
		return ValorUnita;
	}

	public void setValorUnita(double valorunita) {
		this.ValorUnita = valorunita;
	}

	public double getValorTotal() {
		return ValorTotal;
	}

	public void setValorTotal(double valortotal) {
		this.ValorTotal = valortotal;
	}

	public int getCancelado() {
		return Cancelado;
	}

	public void setCancelado(int cancelado) {
		this.Cancelado = cancelado;
	}

	public Date getDataLancamento() {
		return DataLancamento;
	}

	public void setDataLancamento(Date datalancamento) {
		this.DataLancamento = datalancamento;
	}

	public Time getHoraLancamento() {
		return HoraLancamento;
	}

	public void setHoraLancamento(Time horalancamento) {
		this.HoraLancamento = horalancamento;
	}

	public int getImpressoCozinha() {
		return ImpressoCozinha;
	}

	public void setImpressoCozinha(int impressocozinha) {
		this.ImpressoCozinha = impressocozinha;
	}

	public String getGarcomVendedor() {
		return GarcomVendedor;
	}

	public void setGarcomVendedor(String garcomvendedor) {
		this.GarcomVendedor = garcomvendedor;
	}

	public String getMesaDestino() {
		return MesaDestino;
	}

	public void setMesaDestino(String mesadestino) {
		this.MesaDestino = mesadestino;
	}

	public String getMesaOrigem() {
		return MesaOrigem;
	}

	public void setMesaOrigem(String mesaorigem) {
		this.MesaOrigem = mesaorigem;
	}

	public int getTransferido() {
		return Transferido;
	}

	public void setTransferido(int transferido) {
		this.Transferido = transferido;
	}

	public double getComissao() {
		return Comissao;
	}

	public void setComissao(double comissao) {
		this.Comissao = comissao;
	}

	public float getPerComissao() {
		return PerComissao;
	}

	public void setPerComissao(float percomissao) {
		this.PerComissao = percomissao;
	}

	public String getAdicionais() {
		return Adicionais;
	}

	public void setAdicionais(String adicionais) {
		this.Adicionais = adicionais;
	}

	public int getJaCadastrado() {
		return JaCadastrado;
	}

	public void setJaCadastrado(int jacadastrado) {
		this.JaCadastrado = jacadastrado;
	}

	public int getAlterado() {
		return Alterado;
	}

	public void setAlterado(int alterado) {
		this.Alterado = alterado;
	}

	public int getAtivo() {
		return Ativo;
	}

	public void setAtivo(int ativo) {
		this.Ativo = ativo;
	}

	public double getValorAdicionais() {
		return ValorAdicionais;
	}

	public void setValorAdicionais(double valoradicionais) {
		this.ValorAdicionais = valoradicionais;
	}

	public int getPronto() {
		return Pronto;
	}

	public void setPronto(int pronto) {
		this.Pronto = pronto;
	}

	public String getOperador() {
		return Operador;
	}

	public void setOperador(String operdador) {
		this.Operador = operdador;
	}

	public String getObs() {
		return Obs;
	}

	public void setObs(String obs) {
		this.Obs = obs;
	}

}
