/*
 * Builds one list of FavoritoItem from two queries on the same connection. First come the
 * configured favorites from CMD_FAV_ITENS, ordered by favorite number and then code. Then up to 20
 * of the best-selling recent products are appended with favorite number 0, so a product can appear
 * twice. On failure the method logs the error and returns the items gathered before it.
 */
package daos;

import classes.FavoritoItem;
import classes.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class FavItensDAO{
    private final String BUSCA = "select FAVORITO,CODIGO,NOME from CMD_FAV_ITENS order by favorito,codigo";
    
    /**
     * Counts item lines per product over davs that have an id above the generator's current value
     * minus 10000 (gen_id with step 0 reads it without incrementing), an emission date after
     * current_date minus 15, and any idstatus other than 5. It groups by code and description and
     * keeps the 20 highest counts; a product on 37 qualifying lines ranks above one on 12.
     */
    private final String BUSCA20 = " select first 20 count(davs_itens.item)          , davs_itens.idproduto CODIGO          , estoque.descricao nome       from davs       join davs_vendas on davs_vendas.iddavs = davs.id       join davs_itens on davs_itens.iddav = davs.id       join estoque on estoque.codigo = davs_itens.idproduto      where davs.id > ((gen_id(gen_idultcomandaaberta,0) - 10000))        and davs.data_emissao > current_date - 15        and davs.idstatus <> 5     group by 2,3        order by 1 desc";
    
    
    public List<FavoritoItem> ListarTodos(Connection conn) {
        List<FavoritoItem> FavItens = new ArrayList<FavoritoItem>();
        // Declared outside the try-with-resources so the finally block can close it; errors from
        // that close are swallowed.
        PreparedStatement stmTopItens = null;
        try (PreparedStatement stm = conn.prepareStatement(BUSCA)) {
            ResultSet rs = stm.executeQuery();

            while (rs.next()) {
                FavoritoItem item = new FavoritoItem(
                    rs.getInt(1),
                    rs.getString(2),
                    rs.getString(3));
                FavItens.add(item);
            }
            
            // itens mais vendidos recentemente, sem número de favorito
            stmTopItens = conn.prepareStatement(BUSCA20);
            ResultSet rsTopItens= stmTopItens.executeQuery();
            
            while (rsTopItens.next()) {
                // Only code and name are read; the count in column 1 serves only to order the
                // rows.
                FavoritoItem topItem = new FavoritoItem(
                    0,
                    rsTopItens.getString(2),
                    rsTopItens.getString(3));
                FavItens.add(topItem);
            }
            
            return FavItens;
        }catch(Exception e){
            String acao = "Erro ao ListarTodos os FAV_ITENS.";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000)
                detalhes = detalhes.substring(0, 1000);
            LogDAO logDAO = new LogDAO();
            logDAO.gravaLog(new Log(0, "", "", acao, detalhes));
        } finally {
            try {
                if (stmTopItens != null)
                    stmTopItens.close();
            } catch (Exception e) {
            }
        }
        return FavItens;
    }
}
