/*
 * Loads the CMD_CONFIG rows as CMDConfig objects through the caller's connection, logging any
 * error and returning whatever was read before it.
 */
package daos;

import classes.CMDConfig;
import classes.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class CMDConfigDAO {

	/**
	 * Column 3 takes the first USUAL row's fatura_estoque_negativo; column 6 is 1 when any PAFR01
	 * row has STATUS above 0 and a non-empty NUMERO_FABRICACAO, else coalesce turns the missing
	 * row into 0.
	 */
	private final String BUSCACONFIGURACOES 	= "select CONTROLE_QTD, TEMPO_AVISO, " +
						          "(select FIRST 1 usual.fatura_estoque_negativo from USUAL), " +
						          "GAR_USAR_CAIXA, GAR_PER_CAIXA, coalesce(" +
						          "(select first 1 1  from PAFR01 where STATUS>0 and NUMERO_FABRICACAO <> ''),0) " +
						          "from CMD_CONFIG";
        
	public List<CMDConfig> buscarConfiguracoes(Connection conn) {
		
		List<CMDConfig> configuracoes = new ArrayList<>();
		
		try (PreparedStatement stm = conn.prepareStatement(BUSCACONFIGURACOES)) {
			ResultSet rs = stm.executeQuery();
			while(rs.next()) {
				// Constructor arguments follow select-list positions one to six, so reordering the
				// query means reordering these reads.
				CMDConfig config = new CMDConfig(rs.getInt(1), rs.getTime(2), rs.getInt(3),rs.getInt(4),rs.getDouble(5),rs.getInt(6));
				configuracoes.add(config);			
			}
		}catch(Exception e) {
					
				String acao 	= "Erro ao buscar os Configura\u00e7\u00f5es.";				
				String detalhes = e.getMessage();
				
				if(detalhes != null && detalhes.length() >1000) {
					detalhes = detalhes.substring(0,1000);
				}
				
				new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));
		}
		return configuracoes;
	}
}
