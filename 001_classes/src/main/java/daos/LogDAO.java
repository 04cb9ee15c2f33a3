package daos;

import classes.Log;

import conexao.ConexaoGDOOR;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * The error log, kept in CMD_LOGS of the same database. Each call opens and closes its own
 * connection, so an entry is stored even when the caller's work is never committed.
 */
public class LogDAO {

    /**
     * Date and time come from the database clock; the ones on the Log are not used.
     */
    private final String GRAVALOG = "insert into CMD_LOGS (DATA, HORA, ACAO, DETALHES) values (current_date, current_time, ?, ?)";

    private final String BUSCALOGS = "select CODIGO, DATA, HORA, ACAO, DETALHES from CMD_LOGS";

    /**
     * BETWEEN includes both ends, so equal dates select a single day.
     */
    private final String BUSCALOGSPERIODO = BUSCALOGS + " where DATA between ? and ? order by CODIGO";

    /**
     * Never throws: a log that cannot be written is only printed.
     */
    public void gravaLog(Log log) {
        try {
            Connection conn = new ConexaoGDOOR().AbrirBanco();
            PreparedStatement stm = conn.prepareStatement(GRAVALOG);
            stm.setString(1, log.getAcaoLog());
            stm.setString(2, log.getDetalhesLog());
            stm.executeUpdate();
            conn.close();
        } catch (Exception e) {
            // The failure only reaches standard output, with the action and details it was given.
            System.out.println("Nao gravou o log " + log.getAcaoLog() + " " + log.getDetalhesLog() + ": " + e);
        }
    }

    /**
     * Mode 1 returns every entry; mode 2 those dated from datain to datafim (both yyyy-MM-dd).
     * DataLog comes as yyyy-MM-dd and HoraLog as HH:mm:ss.
     */
    public List<Log> buscaLogs(int modo, String datain, String datafim) throws Exception {
        List<Log> logs = new ArrayList<>();
        Connection conn = new ConexaoGDOOR().AbrirBanco();
        try {
            PreparedStatement stm;
            if (modo == 2) {
                stm = conn.prepareStatement(BUSCALOGSPERIODO);
                // Date.valueOf accepts only yyyy-MM-dd. Any other text throws
                // IllegalArgumentException to the caller.
                stm.setDate(1, java.sql.Date.valueOf(datain));
                stm.setDate(2, java.sql.Date.valueOf(datafim));
            } else {
                // Any mode other than 2 lists everything, and the dates are then never parsed. The
                // tests pass empty strings here.
                stm = conn.prepareStatement(BUSCALOGS + " order by CODIGO");
            }
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                // These columns are read with no null check, so a row whose DATA or HORA is null
                // ends the read with NullPointerException.
                logs.add(new Log(rs.getInt(1), rs.getDate(2).toString(), rs.getTime(3).toString(),
                        rs.getString(4), rs.getString(5)));
            }
        } finally {
            // The connection is closed even when the query or a row fails.
            conn.close();
        }
        return logs;
    }
}
