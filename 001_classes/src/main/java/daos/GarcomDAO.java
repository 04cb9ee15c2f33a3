/*
 * Reads every waiter name and its COMISSAOV value from VENDEDOR into Garcom objects over the
 * caller's connection. Any failure is logged instead of thrown.
 */
package daos;

import classes.Garcom;
import classes.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class GarcomDAO {

    private final String BUSCAGARCONS = "select NOME,COMISSAOV from VENDEDOR";

    public List<Garcom> buscarGarcons(Connection conn) {

        List<Garcom> garcons = new ArrayList<>();

        try (PreparedStatement stm = conn.prepareStatement(BUSCAGARCONS)) {
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                // JDBC getFloat yields 0 when COMISSAOV is SQL NULL, so a waiter with no value
                // gets a commission of 0 rather than an error.
                Garcom garcom = new Garcom(
                        rs.getString(1),
                        rs.getFloat(2)
                );
                garcons.add(garcom);
            }

            return garcons;
        } catch (Exception e) {
            String acao = "Erro ao buscar os Garçons.";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
        }

        // Reached only after an exception. The list then holds the rows mapped before the failure,
        // and is empty if the query itself failed.
        return garcons;
    }

}
