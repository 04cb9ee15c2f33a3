/*
 * Builds the group tree from the distinct non-empty GRUPO values of estoque, where a colon
 * separates levels of a name. Each group is built with a running number in query order, and "SEM
 * GRUPO:" is added last with the next number. A second pass keeps the text after the last colon as
 * the short description. For nested names it also links the group to the group whose full name
 * equals the prefix.
 */
package daos;

import classes.Grupo;
import classes.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class GrupoDAO {

    /**
     * Appending ':' makes every name end in the separator, so a parent prefix such as "BEBIDAS:"
     * compares equal to the parent's own name.
     */
    private final String BUSCAGRUPOS = "select GRUPO||':' from estoque where grupo<>'' group by grupo";

    public List<Grupo> buscarGrupos(Connection conn) {

        List<Grupo> grupos = new ArrayList<>();

        try (PreparedStatement stm = conn.prepareStatement(BUSCAGRUPOS)) {

            ResultSet rs = stm.executeQuery();
            int i = 1;
            while (rs.next()) {
                Grupo grupo = new Grupo(
                        rs.getString(1),
                        i,
                        "",
                        0
                );
                grupos.add(grupo);
                i++;
            }
            // With three groups read, i is 4 here, so this catch-all entry always carries the
            // highest number.
            Grupo grupo_sem_grupo = new Grupo("SEM GRUPO:",i,"",0);
            grupos.add(grupo_sem_grupo);
            for (Grupo grupo : grupos) {
                String descricao = grupo.getDescricaoOriginal();
                //quebra a descrição pelos ':' para saber se tem ou não pai/filho
                StringTokenizer tok = new StringTokenizer(descricao, ":");
                int quantTokens = 0;
                String descricaoSimples = "";
                while (tok.hasMoreElements()) {
                    descricaoSimples = (String) tok.nextElement();
                    quantTokens++;
                }
                grupo.setDescricaoSimples(descricaoSimples);
                // A top-level name like "BEBIDAS:" gives a single token and gets no parent link.
                if (quantTokens > 1) {
                    // Cuts at the last occurrence of the last token, so "BEBIDAS:SUCOS:" gives
                    // parent "BEBIDAS:", even when that token also appears earlier in the name.
                    String descricaoPai = descricao.substring(0, descricao.lastIndexOf(grupo.getDescricaoSimples()));
                    // Scans the whole list for each nested group. If several names matched, the
                    // last would win; with no match, the parent link stays as constructed.
                    for (Grupo grupo2 : grupos) {
                        if (grupo2.getDescricaoOriginal().equals(descricaoPai)) {
                            grupo.setSubItemDe(grupo2.getCodigoProprio());
                        }
                    }
                }
            }

            return grupos;
        } catch (Exception e) {
            String acao = "Erro ao buscar os Grupos.";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length() > 1000) {
                detalhes = detalhes.substring(0, 1000);
            }
            new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
        }

        // Reached only on failure. It returns the groups read so far, possibly without parent
        // links or the SEM GRUPO entry.
        return grupos;
    }
}
