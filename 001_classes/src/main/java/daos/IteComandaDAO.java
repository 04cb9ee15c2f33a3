/*
 * Reads the items of comandas by joining sp_comandas_abertas with davs_itens and its detail
 * tables, and writes them back through two stored procedures and plain updates. buscarItensComanda
 * and ListarTodosItens map the same 22-column row layout into IteComanda. The first reads one
 * comanda over a connection it opens through ConexaoGDOOR; the second reads all rows over the
 * caller's connection. cadastrarAtualizarExcluirItensComanda turns each item's flags into an
 * insert, an update or a soft delete, and reordenarColunaITEM renumbers item numbers. Failures are
 * logged through LogDAO, mostly with details capped at 1000 characters, and the methods then
 * return what they have, or false, instead of throwing.
 */
package daos;

import classes.IteComanda;
import classes.Log;

import conexao.ConexaoGDOOR;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IteComandaDAO {

    /**
     * Matches on the current ITEM number, so renumbering a row needs its old number. Used only by
     * reordenarColunaITEM.
     */
    private final String MUDAITEM = "update CMD_ITENS set ITEM=? where NUMERO=? and ITEM=?";

    /**
     * Returns the items of one comanda chosen by sp_comandas_abertas.id and skips rows whose
     * davs_itens.status is 2, the value EXCLUIITEMCOMANDA writes. Columns 15 and 20 are literal
     * zeros and column 21 an empty string. Both mapping loops rely on this exact 22-column order.
     */
    private final String BUSCAITENSCOMANDA
            = " select sp_comandas_abertas.id "
            + "         , davs_itens.item "
            + "         , davs_itens.idproduto codigo "
            + "         , davs_itens_inf.descricao_produto descricao "
            + "         , davs_itens.un und "
            + "         , davs_itens.qt qtd "
            + "         , davs_itens.val_unitario valor_unit "
            + "         , (qt * val_unitario) + (val_acre - val_desc) valor_total "
            + "         , davs_itens.status cancelado "
            + "         , cast(davs_itens.data_emissao as date) DATA_LANC "
            + "         , cast(davs_itens.data_emissao as time) HORA_LANC "
            + "         , case when davs_itens_comanda.status > 0 then 1 else 0 end impresso "
            //13                
            + "         , coalesce(davs_itens.idvendedor,'') "
            + "         , sp_comandas_abertas.numero "
            + "         , 0 "
            + "         , coalesce(davs_itens_gorjeta.valor,0) "
            + "         , coalesce(davs_itens_gorjeta.percentual,0) "
            + "         , davs_itens_adicionais.adicionais "
            + "         , coalesce(davs_itens_adicionais.valor,0) "
            + "         , 0 "
            + "         , '' "
            + "         , davs_itens_comanda.obs "
            + "       from sp_comandas_abertas "
            + "       join davs_itens on sp_comandas_abertas.iddav = davs_itens.iddav "
            + "      join davs_itens_inf on davs_itens_inf.iddav = davs_itens.iddav "
            + "                         and davs_itens_inf.item = davs_itens.item "
            + "      join davs_itens_comanda on davs_itens.iddav = davs_itens_comanda.iddav "
            + "                        and davs_itens.item = davs_itens_comanda.item "
            + "      left join davs_itens_adicionais on davs_itens_adicionais.iddav = davs_itens.iddav "
            + "                                     and davs_itens_adicionais.item = davs_itens.item "
            + "      left join davs_itens_gorjeta on davs_itens_gorjeta.iddav = davs_itens.iddav "
            + "                                  and davs_itens_gorjeta.item = davs_itens.item "
            + "where sp_comandas_abertas.id = ? "
            + "  and davs_itens.status < 2";

    /**
     * Same 22 columns as BUSCAITENSCOMANDA, but across all comandas and with no status filter, so
     * status-2 items are included. Columns 1 and 14 carry numero and iddav where the other query
     * has id and numero.
     */
    private final String LISTARTODOSITENS
            = " select sp_comandas_abertas.numero "
            + "         , davs_itens.item "
            + "         , davs_itens.idproduto codigo "
            + "         , davs_itens_inf.descricao_produto descricao "
            + "         , davs_itens.un und "
            + "         , davs_itens.qt qtd "
            + "         , davs_itens.val_unitario valor_unit "
            + "         , (qt * val_unitario) + (val_acre - val_desc) valor_total "
            + "         , davs_itens.status cancelado "
            + "         , cast(davs_itens.data_emissao as date) DATA_LANC "
            + "         , cast(davs_itens.data_emissao as time) HORA_LANC "
            + "         , case when davs_itens_comanda.status > 0 then 1 else 0 end impresso "
            //13                
            + "         , coalesce(davs_itens.idvendedor,'') "
            + "         , davs_itens.iddav "
            + "         , 0 "
            + "         , coalesce(davs_itens_gorjeta.valor,0) "
            + "         , coalesce(davs_itens_gorjeta.percentual,0) "
            + "         , davs_itens_adicionais.adicionais "
            + "         , coalesce(davs_itens_adicionais.valor,0) "
            + "         , 0 "
            + "         , '' "
            + "         , davs_itens_comanda.obs "
            + "       from sp_comandas_abertas "
            + "       join davs_itens on sp_comandas_abertas.iddav = davs_itens.iddav "
            + "      join davs_itens_inf on davs_itens_inf.iddav = davs_itens.iddav "
            + "                         and davs_itens_inf.item = davs_itens.item "
            + "      join davs_itens_comanda on davs_itens.iddav = davs_itens_comanda.iddav "
            + "                        and davs_itens.item = davs_itens_comanda.item "
            + "      left join davs_itens_adicionais on davs_itens_adicionais.iddav = davs_itens.iddav "
            + "                                     and davs_itens_adicionais.item = davs_itens.item "
            + "      left join davs_itens_gorjeta on davs_itens_gorjeta.iddav = davs_itens.iddav "
            + "                                  and davs_itens_gorjeta.item = davs_itens.item";

    /**
     * Binds 21 parameters. The date and time come from the database clock, not from the item.
     */
    private final String CADASTRA_ITEMCOMANDA = "execute procedure sp_insert_item_comanda_movel(?, ?, ?, ?, ?, ?, ?, ?, ?,?,?, ?, ?, ?, ?, ?,current_date, current_time,?,?,?,?,? )";
    /**
     * Nine parameters, with the dav id and item number at positions 7 and 8 and the note last.
     */
    private final String ATUALIZAITEMCOMANDA = "execute procedure SP_UPDATE_ITEM_COMANDA_MOVEL(?,?,?,?,?,?,?,?,?)";

    /**
     * Cancels by setting status 2 instead of deleting the row, which keeps the item out of
     * BUSCAITENSCOMANDA results.
     */
    private final String EXCLUIITEMCOMANDA = "update davs_itens set davs_itens.status = 2 where davs_itens.iddav = ? and davs_itens.item = ?";

    /**
     * Opens its own connection and closes it on every path, a failing query included.
     */
    public List<IteComanda> buscarItensComanda(int idDav) {

        // Stays empty when the comanda has no items or the query fails before the first row.
        List<IteComanda> itens = new ArrayList<>();
        ConexaoGDOOR cBanco = new ConexaoGDOOR();

        try {

            Connection conn = cBanco.AbrirBanco();
            PreparedStatement stm = conn.prepareStatement(BUSCAITENSCOMANDA);
            stm.setInt(1, idDav);
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                // Column 8 arrives as qt*unit + surcharge - discount, and column 19, the add-on
                // value, is added to it. For example, 2 x 10.00 + 1.00 - 0.50 with 3.00 of add-ons
                // gives 23.50. Column 19 is also passed on its own, and NULL numeric columns read
                // as 0.
                IteComanda item = new IteComanda(
                        rs.getString(1),
                        rs.getInt(2),
                        rs.getString(3),
                        rs.getString(4),
                        rs.getString(5),
                        "",
                        rs.getFloat(6),
                        rs.getDouble(7),
                        rs.getDouble(8) + rs.getDouble(19),
                        rs.getInt(9),
                        rs.getDate(10),
                        rs.getTime(11),
                        rs.getInt(12),
                        rs.getString(13),
                        "0",
                        rs.getString(14),
                        rs.getInt(15),
                        rs.getDouble(16),
                        rs.getFloat(17),
                        rs.getString(18),
                        1,
                        0,
                        1,
                        rs.getDouble(19),
                        rs.getInt(20),
                        rs.getString(21),
                        rs.getString(22)
                );
                itens.add(item);
            }
            conn.close();

        } catch (Exception e) {
            // The log entry carries the id searched, so a failure can be traced to one comanda.
            String acao = "[IteComandaDAO.java] (buscarItensComanda) Mesa id =" + idDav;
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
        } finally {
            cBanco.FecharBanco();
        }

        return itens;
    }

    /**
     * Uses the caller's connection and leaves it open. The list may be partial if the query fails
     * partway through the rows.
     */
    public List<IteComanda> ListarTodosItens(Connection conn) {

        List<IteComanda> itens = new ArrayList<>();

        try (PreparedStatement stm = conn.prepareStatement(LISTARTODOSITENS)) {

            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                // Mapped exactly as in buscarItensComanda, so the argument that takes column 14
                // receives the iddav here instead of the comanda numero.
                IteComanda item = new IteComanda(
                        rs.getString(1),
                        rs.getInt(2),
                        rs.getString(3),
                        rs.getString(4),
                        rs.getString(5),
                        "",
                        rs.getFloat(6),
                        rs.getDouble(7),
                        rs.getDouble(8) + rs.getDouble(19),
                        rs.getInt(9),
                        rs.getDate(10),
                        rs.getTime(11),
                        rs.getInt(12),
                        rs.getString(13),
                        "0",
                        rs.getString(14),
                        rs.getInt(15),
                        rs.getDouble(16),
                        rs.getFloat(17),
                        rs.getString(18),
                        1,
                        0,
                        1,
                        rs.getDouble(19),
                        rs.getInt(20),
                        rs.getString(21),
                        rs.getString(22)
                );
                itens.add(item);
            }

        } catch (Exception e) {
            String acao = "[IteComandaDAO.java] (ListarTodosItens)";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
        }

        return itens;
    }

    /**
     * For each item: not yet stored (getJaCadastrado 0) and active means insert, and not yet
     * stored and inactive is skipped. Stored, active and altered means update; stored and active
     * but unaltered is skipped; stored and inactive means soft delete. Returns false only when
     * statement setup, an update or a delete throws. An insert failure is logged inside the loop
     * and leaves the result true.
     */
    public boolean cadastrarAtualizarExcluirItensComanda(Connection conn, List<IteComanda> itens, int idDav) {

        boolean salvou = true;
        // nromesa and oquejafez hold the current item's comanda and the last step reached, so the
        // outer log entry shows where processing stopped.
        String nromesa = "";
        String oquejafez = "";
        try (PreparedStatement stmCadastrar = conn.prepareStatement(CADASTRA_ITEMCOMANDA);
                PreparedStatement stmAtualizar = conn.prepareStatement(ATUALIZAITEMCOMANDA);
                PreparedStatement stmExcluir = conn.prepareStatement(EXCLUIITEMCOMANDA)) {

            boolean autoCommit = conn.getAutoCommit();
            conn.setAutoCommit(false);
            // Commits only when this call switched autocommit off; a transaction the caller
            // already has open is left for the caller to commit or roll back.
            if (autoCommit) conn.commit();
            oquejafez = "criou var sql";
            // Items are handled in list order. An exception from an update or delete ends the
            // loop, and statements already run for earlier items are not rolled back by this
            // method.
            for (IteComanda item : itens) {
                nromesa = item.getComandaMesa();
                if (item.getJaCadastrado() == 0) { //Cadastrar
                    if (item.getAtivo() == 1) {
                        oquejafez = "Cadastrar";
                        try {
                            // The procedure receives idDav from the argument, not from the item,
                            // so every item in the list is written to the same dav.
                            stmCadastrar.setInt(1, idDav);
                            stmCadastrar.setInt(2, item.getItem());
                            stmCadastrar.setString(3, item.getCodigoProduto());
                            stmCadastrar.setString(4, item.getDescricaoProduto());
                            stmCadastrar.setString(5, item.getUNDProduto());
                            stmCadastrar.setFloat(6, item.getQTD());
                            stmCadastrar.setDouble(7, item.getValorUnita());
                            stmCadastrar.setInt(8, item.getCancelado());
                            stmCadastrar.setInt(9, item.getImpressoCozinha());
                            // The quantity is bound twice, at positions 6 and 10.
                            stmCadastrar.setFloat(10, item.getQTD());
                            stmCadastrar.setString(11, item.getGarcomVendedor());
                            stmCadastrar.setString(12, item.getMesaOrigem());
                            stmCadastrar.setInt(13, item.getTransferido());
                            stmCadastrar.setDouble(14, item.getComissao());
                            stmCadastrar.setFloat(15, item.getPerComissao());
                            stmCadastrar.setString(16, item.getAdicionais());
                            stmCadastrar.setDouble(17, item.getValorAdicionais());
                            // Position 18 is always sent as 0.0, whatever the item holds.
                            stmCadastrar.setDouble(18, 0.0);
                            stmCadastrar.setString(19, item.getOperador());
                            stmCadastrar.setInt(20, item.getPronto());
                            stmCadastrar.setString(21, item.getObs());
                            stmCadastrar.executeUpdate();
                        } catch (Exception e) {
                            // falha em um item é registrada e os demais continuam
                            new LogDAO().gravaLog(new Log(0, "", "", "Cadastrando CMDitem" + item.toString(), e.getMessage()));
                            oquejafez = "Excluir Cadastrar " + e.getMessage();
                        }
                    }
                } else { //Update e Delete
                    if (item.getAtivo() == 1) {//Sem cancelar
                        if (item.getAlterado() == 1) {
                            oquejafez = "Atualizar";
                            stmAtualizar.setFloat(1, item.getQTD());
                            stmAtualizar.setDouble(2, item.getValorUnita());
                            stmAtualizar.setInt(3, item.getCancelado());
                            stmAtualizar.setInt(4, item.getImpressoCozinha());
                            stmAtualizar.setFloat(5, item.getQTD());
                            stmAtualizar.setDouble(5, item.getComissao());
                            stmAtualizar.setString(6, item.getOperador());
                            // The row to change is located by idDav and the item number.
                            stmAtualizar.setInt(7, idDav);
                            stmAtualizar.setInt(8, item.getItem());
                            stmAtualizar.setString(9, item.getObs());
                            stmAtualizar.executeUpdate();
                        }
                    } else {//Cancelado
                        oquejafez = "Excluir";
                        // Only idDav and the item number identify the row, so the item's number
                        // must match the one already stored.
                        stmExcluir.setInt(1, idDav);
                        stmExcluir.setInt(2, item.getItem());
                        stmExcluir.executeUpdate();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure outside the per-insert catch turns the whole call into false, even if
            // earlier items were written.
            salvou = false;
            String acao = "[IteComandaDAO.java] (" + nromesa + " cadastrarAtualizarExcluirItensComanda)";
            // The step name is prefixed so the log shows which kind of write was in progress.
            String detalhes = "(" + oquejafez + ") " + e.getMessage();
            // No null check is needed here: the concatenation always yields a string, even when
            // getMessage returns null.
            if (detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
        }
        oquejafez = "Fim";
        return salvou;

    }

    /**
     * Renumbers ITEM as 1..n in the order of the old numbers for the given comanda, using the
     * caller's connection.
     */
    public boolean reordenarColunaITEM(Connection conn, String comandaMesa) {

        try (PreparedStatement stmBuscar = conn.prepareStatement(BUSCAITENSCOMANDA);
                PreparedStatement stmAtualizar = conn.prepareStatement(MUDAITEM)) {
            // comandaMesa is bound as a string to the sp_comandas_abertas.id filter, so only items
            // with status below 2 are renumbered. The updates then go to CMD_ITENS rows matched on
            // NUMERO with that same value.
            stmBuscar.setString(1, comandaMesa);
            ResultSet rsBuscar = stmBuscar.executeQuery();
            List<Integer> itensComanda = new ArrayList<>();
            while (rsBuscar.next()) {
                // Only column 2, the item number, is kept.
                itensComanda.add(rsBuscar.getInt(2));
            }
            int cont = 1;
            // Each update matches on the old ITEM value, so the old numbers are taken in
            // ascending order: a new number is then never one still waiting to be renumbered.
            Collections.sort(itensComanda);
            for (Integer item : itensComanda) {
                // Old numbers 2, 5, 7 become 1, 2, 3, and each new number is at most the old one.
                stmAtualizar.setInt(1, cont);
                stmAtualizar.setString(2, comandaMesa);
                stmAtualizar.setInt(3, item);
                stmAtualizar.executeUpdate();
                cont++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String acao = "[IteComandaDAO.java] (reordenarColunaITEM) Mesa=" + comandaMesa;
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
            // Any failure, even midway through the updates, is logged and returns false. Rows
            // already renumbered are not reverted here.
            return false;
        }

        return true;
    }
}
