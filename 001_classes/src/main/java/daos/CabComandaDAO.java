/*
 * Reads and writes open tabs (comandas) over JDBC. Two queries build CabComanda objects from
 * sp_comandas_abertas. The write methods call the stored procedures sp_insert_comanda_movel and
 * SP_UPDATE_COMANDA_MOVEL, or mark a davs row with status 5. Every method uses the Connection it
 * is given and closes only its own statement, so committing and the connection's lifetime stay
 * with the caller. Each method catches any Exception, logs it through LogDAO, and reports failure
 * by returning false, null or the list built so far.
 */
package daos;

import classes.CabComanda;
import classes.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class CabComandaDAO {
    /**
     * Column order here is what the readers below rely on, since both fetch the 22 columns by
     * position; adding or moving a column shifts every index in both constructor calls. Nulls are
     * replaced by defaults: client '000000', amounts 0, empty text, and the current timestamp when
     * no item has been added yet. The status code becomes a label; for example, status_comanda 8
     * gives 'Bloqueada' and BLOQUEADA 1, while a code outside 1 to 11 gives a null label. max_item
     * is the highest item number in davs_itens for the tab's iddav.
     */
    private final String sSelect = " select sp_comandas_abertas.numero      , sp_comandas_abertas.nomevendedor vendedor      , coalesce(sp_comandas_abertas.idcliente,'000000') CLI_COD      , coalesce(sp_comandas_abertas.nome_cliente,'') CLI_NOME      , sp_comandas_abertas.data_emissao DATA_ABER      , sp_comandas_abertas.hora_emissao HORA_ABER      , cast(coalesce(sp_comandas_abertas.data_hora_ult_item,current_timestamp) as date) DATA_ULT_ITEM      , cast(coalesce(sp_comandas_abertas.data_hora_ult_item, current_timestamp)as time) HORA_ULT_ITEM      , trim(case sp_comandas_abertas.status_comanda when 1 then 'Livre'                                               when 2 then 'Ocupada'                                               when 3 then 'Atendendo'                                               when 4 then 'Consumindo'                                               when 5 then 'Não consumindo'                                               when 6 then 'Reservada'                                               when 7 then 'Em Repouso'                                               when 8 then 'Bloqueada'                                               when 9 then 'Encerrada'                                               when 10 then 'Transferida'                                               when 11 then 'Importando' end)      , coalesce(sp_comandas_abertas.total_produtos,0) VALOR_PROD      , coalesce(sp_comandas_abertas.gorjeta_valor,0) VALOR_COMISSAO      , coalesce(sp_comandas_abertas.valor_total,0) VALOR_TOTAL      , coalesce(sp_comandas_abertas.usuario,'') USUARIO      , sp_comandas_abertas.status_comanda STATUS_ID      , coalesce(sp_comandas_abertas.ocupantes,0) OCUPANTES      , coalesce(sp_comandas_abertas.idreserva,0) ID_RESERVA      , coalesce(sp_comandas_abertas.possui_comissao,1) COM_COMISSAO      , case sp_comandas_abertas.status_comanda when 8 then 1 else 0 end BLOQUEADA      , coalesce(sp_comandas_abertas.motivo_bloqueio,'') BLOQ_MOTIVO      , sp_comandas_abertas.obs OBS      , sp_comandas_abertas.iddav iddav      , (select max(item) from davs_itens where davs_itens.iddav = sp_comandas_abertas.iddav) max_item   from sp_comandas_abertas";

    /**
     * Lists only tabs whose NUMERO is below 1000; tabs numbered 1000 or higher can be reached only
     * through the single-table lookup.
     */
    private final String BUSCACOMANDASABERTAS = sSelect + " where NUMERO < 1000";

    private final String BUSCACOMANDAABERTADETMESA = sSelect + " where NUMERO=?";
    
    /**
     * There are nine placeholders, because the database fills the procedure's fifth and sixth
     * arguments with current_date and current_time. Placeholder 5 is therefore the seventh
     * procedure argument (the status code, as CriarEmUso shows), and placeholder 9 is the
     * eleventh.
     */
    private final String CADASTRACOMANDA = " execute procedure sp_insert_comanda_movel  (        ?,        ?,        ?,        ?,        current_date,        current_time,        ?,        ?,        ?,        ?,        ?        )";
    
    private final String ATUALIZACOMANDA = "execute procedure SP_UPDATE_COMANDA_MOVEL( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    
    /**
     * Calls the same procedure as ATUALIZACOMANDA with the first five arguments null, so its four
     * placeholders sit in procedure positions 6 to 9: status, user, notes and table number.
     */
    private final String STATUSEMUSO = "execute procedure SP_UPDATE_COMANDA_MOVEL( null, null, null, null, null, ?, ?, ?, ?)";

    /**
     * Excluding a tab keeps the davs row and sets its idstatus to 5; the top-items query in
     * FavItensDAO filters those rows out.
     */
    private final String EXCLUIR = "update davs  set davs.idstatus = 5 where davs.id =  ?";

    /**
     * Returns every row of BUSCACOMANDASABERTAS as a CabComanda. An empty list means there were no
     * rows or the query failed before the first one; a failure midway returns the rows read up to
     * that point.
     */
    public List<CabComanda> buscarComandasAbertas(Connection conn) {
        List<CabComanda> comandas = new ArrayList<CabComanda>();
        try (PreparedStatement stm = conn.prepareStatement(BUSCACOMANDASABERTAS)) {
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                // Values are read by column position, matching sSelect; the ninth and eighteenth
                // constructor arguments are the fixed literals 0 and 1, not values from the row.
                CabComanda comanda = new CabComanda(rs.getString(1), // ComandaMesa
                        rs.getString(2), // garçom
                        rs.getString(3), // cliente
                        rs.getString(4), // nomeCliente
                        rs.getDate(5), // dataAbertura
                        rs.getTime(6), // horaAbertura
                        rs.getDate(7), // dataUltimoItem
                        rs.getTime(8), // horaUltimoItem
                        0,
                        rs.getString(9), // descrição do status
                        rs.getDouble(10), // totalProdutos
                        rs.getDouble(11), // gorjetaValor
                        rs.getDouble(12), // valorTotal
                        rs.getString(13), // usuário
                        rs.getInt(14), // idStatus
                        rs.getInt(15), // ocupantes
                        rs.getInt(16), // idReserva
                        1,
                        rs.getInt(17), //possui comissao
                        rs.getInt(18), //bloqueada
                        rs.getString(19), // motivo bloqueio
                        rs.getString(20), // observação
                        rs.getInt(21), //iddav
                        rs.getInt(22)//max_item
                );

                comandas.add(comanda);
            }
            return comandas;
        } catch (Exception e) {
            String acao = "[CabComandaDAO.java] Erro ao buscar as Comandas Abertas.";
            String detalhes = e.getMessage();
            // The driver message is cut to 1000 characters before logging; a null message is
            // passed on unchanged.
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            LogDAO logDAO = new LogDAO();
            logDAO.gravaLog(new Log(0, "", "", acao, detalhes));
        }
        return comandas;
    }

    /**
     * Looks up one tab by NUMERO. Returns null when no row matches or the query fails; if several
     * rows match, the last one read wins because each pass overwrites comanda.
     */
    public CabComanda buscarComandaAbertaDetMesa(Connection conn, String mesa) {
        CabComanda comanda = null;
        try (PreparedStatement stm = conn.prepareStatement(BUSCACOMANDAABERTADETMESA)) {
            stm.setString(1, mesa);
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                comanda = new CabComanda(rs.getString(1), // ComandaMesa
                        rs.getString(2), // garçom
                        rs.getString(3), // cliente
                        rs.getString(4), // nomeCliente
                        rs.getDate(5), // dataAbertura
                        rs.getTime(6), // horaAbertura
                        rs.getDate(7), // dataUltimoItem
                        rs.getTime(8), // horaUltimoItem
                        0,
                        rs.getString(9), // descrição do status
                        rs.getDouble(10), // totalProdutos
                        rs.getDouble(11), // gorjetaValor
                        rs.getDouble(12), // valorTotal
                        rs.getString(13), // usuário
                        rs.getInt(14), // idStatus
                        rs.getInt(15), // ocupantes
                        rs.getInt(16), // idReserva
                        1,
                        rs.getInt(17), //possui comissao
                        rs.getInt(18), //bloqueada
                        rs.getString(19), // motivo bloqueio
                        rs.getString(20), // observação
                        rs.getInt(21), //iddav
                        rs.getInt(22)//max_item
                );
            }
            return comanda;
        } catch (Exception e) {
            String acao = "[CabComandaDAO.java] Erro ao buscar a Comanda Aberta para a mesa " + mesa;
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            LogDAO logDAO = new LogDAO();
            logDAO.gravaLog(new Log(0, "", "", acao, detalhes));
        }
        return comanda;
    }

    /**
     * Creates a tab through sp_insert_comanda_movel and stores the iddav returned by the procedure
     * in the given comanda, so after a true result the new id is available from getIdDav.
     */
    public boolean cadastrarComanda(Connection conn, CabComanda comanda) {
        try (PreparedStatement stm = conn.prepareStatement(CADASTRACOMANDA)) {
            
            stm.setString(1, comanda.getComandaMesa());
            stm.setString(2, comanda.getGarcomVendedor());
            stm.setString(3, comanda.getCliente());
            stm.setString(4, comanda.getNome());
            // A new tab is always created with status code 4, which sSelect labels 'Consumindo';
            // the comanda's own status ID is ignored here.
            stm.setInt(5, 4);
            stm.setString(6, comanda.getUsuario());
            stm.setInt(7, comanda.getOcupantes());
            stm.setInt(8, comanda.getIDReserva());
            stm.setString(9, comanda.getObs());
            
            ResultSet rs = stm.executeQuery();
            // Expects the procedure to return a row whose first column is the new iddav. If no row
            // comes back, getInt has no current row and fails, and the method logs the error and
            // returns false.
            rs.next();
            comanda.setIdDav(rs.getInt(1));

            return true;
        } catch (Exception e) {
            String acao = "[CabComandaDAO.java] Erro ao cadastrar a Comanda na mesa " + comanda.getComandaMesa() + ".";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            LogDAO logDAO = new LogDAO();
            logDAO.gravaLog(new Log(0, "", "", acao, detalhes));
            return false;
        }
    }

        /**
         * Changes only the status, user and notes of the tab identified by its table number,
         * leaving the five leading procedure arguments null.
         */
        public boolean StatusEmUso(Connection conn, CabComanda comanda) {
        try (PreparedStatement stm = conn.prepareStatement(STATUSEMUSO)) {
            // Placeholders are bound out of textual order but still match STATUSEMUSO: 1 status, 2
            // user, 3 notes, 4 table number.
            stm.setString(2, comanda.getUsuario());
            stm.setInt   (1, comanda.getStatusID());
            stm.setString(3, comanda.getObs());
            stm.setString(4, comanda.getComandaMesa());
            // The update count is ignored, so a table number that matches nothing still returns
            // true.
            stm.executeUpdate();
            return true;
        } catch (Exception e) {
            String acao = "[CabComandaDAO.java] Erro ao StatusEmUso na mesa " + comanda.getComandaMesa() + ".";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            LogDAO logDAO = new LogDAO();
            logDAO.gravaLog(new Log(0, "", "", acao, detalhes));
            return false;
        }
    }

    /**
     * Sets status 5 on the davs row with the given idDav; true means the statement ran, even if no
     * row had that id.
     */
    public boolean excluirComanda(Connection conn, int idDav) {
        try (PreparedStatement stm = conn.prepareStatement(EXCLUIR)) {
            stm.setInt(1, idDav);
            stm.executeUpdate();
            return true;
        } catch (Exception e) {
            String acao = "[CabComandaDAO.java] Erro ao excluirComanda na mesa id" + idDav + ".";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            LogDAO logDAO = new LogDAO();
            logDAO.gravaLog(new Log(0, "", "", acao, detalhes));
            return false;
        }
    }
    
    /**
     * Registers a tab with only table number, status, user and notes, using the insert procedure:
     * vendedor, client, name and reservation are sent as SQL NULL, and occupants as 1.
     */
    public boolean CriarEmUso(Connection conn, CabComanda comanda) {
        try (PreparedStatement stm = conn.prepareStatement(CADASTRACOMANDA)) {
            
            stm.setString(1, comanda.getComandaMesa());
            stm.setNull(2, Types.INTEGER);
            stm.setNull(3, Types.INTEGER);
            stm.setNull(4, Types.VARCHAR);
            stm.setInt(5, comanda.getStatusID());
            stm.setString(6, comanda.getUsuario());
            stm.setInt(7, 1);
            stm.setNull(8, Types.INTEGER);
            stm.setString(9, comanda.getObs());
            
            // Unlike cadastrarComanda, the returned row is not read, so the comanda's iddav is
            // left unchanged.
            stm.executeQuery();
            
            return true;
        } catch (Exception e) {
            String acao = "[CabComandaDAO.java] Erro ao excluirComanda na mesa " + comanda.getComandaMesa() + ".";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            LogDAO logDAO = new LogDAO();
            logDAO.gravaLog(new Log(0, "", "", acao, detalhes));
            return false;
        }
    }
    
    /**
     * Rewrites the header fields of the tab found by table number (the ninth placeholder) and
     * forces status 4 in the sixth position, the same code cadastrarComanda uses.
     */
    public boolean atualizarComanda(Connection conn, CabComanda comanda) {
        try (PreparedStatement stm = conn.prepareStatement(ATUALIZACOMANDA)) {
            
            stm.setString(1, comanda.getGarcomVendedor());
            stm.setString(2, comanda.getCliente());
            stm.setString(3, comanda.getNome());
            stm.setInt(4, comanda.getOcupantes());
            stm.setInt(5, comanda.getIDReserva());
            stm.setInt(6, 4);
            stm.setString(7, comanda.getUsuario());
            stm.setString(8, comanda.getObs());
            stm.setString(9, comanda.getComandaMesa());
            
            stm.executeUpdate();
            return true;
        } catch (Exception e) {
            String acao = "[CabComandaDAO.java] Erro ao atualizar a Comanda na mesa " + comanda.getComandaMesa() + ".";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            LogDAO logDAO = new LogDAO();
            logDAO.gravaLog(new Log(0, "", "", acao, detalhes));
            return false;
        }
    }
}
