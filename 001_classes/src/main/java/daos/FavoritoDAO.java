/*
 * Loads every row of CMD_favoritos into Favorito objects built from the ID and NOME columns. The
 * rows come sorted by name. It uses the caller's connection and never closes it.
 */
package daos;

import classes.Favorito;
import classes.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class FavoritoDAO {

    private final String BUSCA_FAVORITOS = "select ID,NOME from CMD_favoritos order by nome";

    public List<Favorito> ListarTodos(Connection conn) {
        List<Favorito> favoritos = new ArrayList<>();
        try (PreparedStatement stm = conn.prepareStatement(BUSCA_FAVORITOS)) {
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                Favorito fav = new Favorito(
                        rs.getInt(1),
                        rs.getString(2)
                );
                favoritos.add(fav);
            }
        } catch (Exception e) {
            // A failure is logged through LogDAO with the message cut to 1000 characters. The
            // favourites read before it are still returned, and no exception reaches the caller.
            String acao = "Erro ao ListarTodos os Favoritos.";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
        }
        return favoritos;
    }


}
