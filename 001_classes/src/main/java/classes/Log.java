/*
 * Plain holder for one log entry: an int code and four strings for date, time, action and details.
 * Unlike most classes here it does not implement Serializable, so ObjectOutputStream cannot write
 * it.
 */
package classes;

public class Log {

	private int CodLog;
	/**
	 * Date and time are kept as Strings, so no format is checked and any text is stored.
	 */
	private String DataLog;
	private String HoraLog;
	private String AcaoLog;
	private String DetalhesLog;

	public Log() {
	}

	public Log(int codlog, String datalog, String horalog, String acaolog,
			String detalheslog) {
		super();
		this.setCodLog(codlog);
		this.setDataLog(datalog);
		this.setHoraLog(horalog);
		this.setAcaoLog(acaolog);
		this.setDetalhesLog(detalheslog);
	}

	public int getCodLog() {
		return CodLog;
	}

	public void setCodLog(int codlog) {
		this.CodLog = codlog;
	}

	public String getDataLog() {
		return DataLog;
	}

	public void setDataLog(String datalog) {
		this.DataLog = datalog;
	}

	public String getHoraLog() {
		return HoraLog;
	}

	public void setHoraLog(String horalog) {
		this.HoraLog = horalog;
	}

	public String getAcaoLog() {
		return AcaoLog;
	}

	public void setAcaoLog(String acaolog) {
		this.AcaoLog = acaolog;
	}

	public String getDetalhesLog() {
		return DetalhesLog;
	}

	public void setDetalhesLog(String detalheslog) {
		this.DetalhesLog = detalheslog;
	}

}
