package classes;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an ini file ([SECTION] and KEY=value lines, ';' comments). Sections and keys are matched
 * without regard to case. A missing file, section or key gives null.
 */
public class IniFiles {

	private Map<String, String> valores = new HashMap<>();

	public IniFiles(String arquivo) {
		String secao = "";
		try (BufferedReader leitor = new BufferedReader(new FileReader(arquivo))) {
			String linha;
			while ((linha = leitor.readLine()) != null) {
				linha = linha.trim();
				// Section names are trimmed and upper-cased. Keys that come before any header keep
				// the empty section, so they are stored as "]KEY".
				if (linha.startsWith("[") && linha.endsWith("]")) {
					secao = linha.substring(1, linha.length() - 1).trim().toUpperCase();
				} else if (!linha.startsWith(";") && linha.indexOf('=') > 0) {
					int igual = linha.indexOf('=');
					// The map key is SECTION]KEY, so "[Banco]" with "host = x" is stored as
					// "BANCO]HOST". A repeated key keeps its last value.
					valores.put(secao + "]" + linha.substring(0, igual).trim().toUpperCase(),
							linha.substring(igual + 1).trim());
				}
			}
		} catch (Exception e) {
			// sem arquivo, nenhum valor
		}
	}

	public String getString(String secao, String chave) {
		// Both arguments are upper-cased here, so passing null for either throws
		// NullPointerException.
		return valores.get(secao.toUpperCase() + "]" + chave.toUpperCase());
	}

}
