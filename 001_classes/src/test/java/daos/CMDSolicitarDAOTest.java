/*
 * Reloads the samples, then reads CMD_SOLICITAR on a connection the test closes itself. It expects
 * exactly the one sample row, with destination COZINHA and group "LANCHES:", trailing ':' kept as
 * stored.
 */
package daos;

import static org.junit.jupiter.api.Assertions.*;

import classes.CMDSolicitar;

import conexao.BancoTeste;
import conexao.ConexaoGDOOR;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * CMDSolicitarDAO, which no action of the server calls, against the sample rows in Firebird.
 */
class CMDSolicitarDAOTest {

    @Test
    void buscarSolicitacoesLeDestinoEGrupo() throws Exception {
        BancoTeste.carregarAmostras();
        try (Connection conn = new ConexaoGDOOR().AbrirBanco()) {
            List<CMDSolicitar> solicitacoes = new CMDSolicitarDAO().buscarSolicitacoes(conn);
            assertEquals(1, solicitacoes.size());
            assertEquals("COZINHA", solicitacoes.get(0).getDestino());
            assertEquals("LANCHES:", solicitacoes.get(0).getGrupo());
        }
    }
}
