package daos;

import classes.Log;
import classes.Produto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads products from ESTOQUE with the caller's connection, which stays open. The group is given
 * as GrupoDAO names it, with the trailing ':' and "SEM GRUPO:" for none.
 */
public class ProdutoDAO {

    /**
     * coalesce(nullif(...)) turns both NULL and '' into "SEM GRUPO", and every group then gets a
     * trailing ':'. For example, "LANCHES" becomes "LANCHES:" and "BEBIDAS:REFRIGERANTES" becomes
     * "BEBIDAS:REFRIGERANTES:".
     */
    private final String BUSCAPRODUTOS = "select CODIGO, DESCRICAO, UNIDADE, FAMILIA, "
            + "coalesce(nullif(GRUPO,''),'SEM GRUPO')||':', QTD, PRECO_VENDA, COMISSAO from ESTOQUE";

    private final String BUSCAPRODUTO = BUSCAPRODUTOS + " where CODIGO = ?";

    /**
     * Errors are logged and the list built so far is returned, never null.
     */
    public List<Produto> buscarProdutos(Connection conn) {
        List<Produto> produtos = new ArrayList<>();
        // Only the statement, and with it its result set, is closed here. The caller's connection
        // stays open.
        try (PreparedStatement stm = conn.prepareStatement(BUSCAPRODUTOS)) {
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                produtos.add(lerProduto(rs));
            }
        } catch (Exception e) {
            String acao = "Erro ao buscar os Produtos.";
            String detalhes = e.getMessage();
            // Long messages are cut to their first 1000 characters before they are logged.
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            // LogDAO writes on its own connection, so the entry stays even if the caller rolls
            // back.
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
        }
        return produtos;
    }

    /**
     * Returns the product with the given code, or null when there is none or the query fails.
     */
    public Produto buscarProduto(Connection conn, String codigo) {
        Produto produto = null;
        try (PreparedStatement stm = conn.prepareStatement(BUSCAPRODUTO)) {
            stm.setString(1, codigo);
            ResultSet rs = stm.executeQuery();
            // Only the first matching row is read.
            if (rs.next()) {
                produto = lerProduto(rs);
            }
        } catch (Exception e) {
            String acao = "Erro ao buscar o Produto " + codigo + ".";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
        }
        return produto;
    }

    /**
     * The column indexes follow the BUSCAPRODUTOS select list. QTD is read as float and the two
     * prices as double.
     */
    private Produto lerProduto(ResultSet rs) throws Exception {
        return new Produto(
                rs.getString(1),
                rs.getString(2),
                rs.getString(3),
                rs.getString(4),
                rs.getString(5),
                rs.getFloat(6),
                rs.getDouble(7),
                rs.getDouble(8)
        );
    }
}
