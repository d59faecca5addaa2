package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.exceptions.CompressaoException;
import br.com.jaltetix.imag.util.CompressorUtil;
import br.com.jaltetix.imag.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Trailler do arquivo.
 */
public class Trailler implements Exportavel {

    /** versão. **/
    private static final String VERSAO = "001";

    /** tipo do registro. **/
    private static final String TIPO_REGISTRO = "9";

    /** espaço. **/
    private static final String ESPACO = " ";

    /** quantidade de registros mais trailler e header. **/
    private static final int HEADER_AND_FOOTER = 2;

    /** polo de origem. **/
    private String polo;

    /** data de criação do arquivo. **/
    private Date data;

    /** tamanho da origem do arquivo. **/
    private int origem;

    /** total de registros do arquivo. **/
    private int totalRegistros;

    /**
     * Construtor.
     *
     * @param polo Polo de origem.
     * @param data Data de criação do arquivo.
     * @param origem Tamanho da origem.
     * @param totalRegistros Total de registros.
     */
    public Trailler(final String polo, final Date data, final int origem, final int totalRegistros) {
        this.polo = polo;
        this.data = data;
        this.origem = origem;
        this.totalRegistros = totalRegistros;
    }

    @Override
    public String obter() throws CompressaoException {
        StringBuilder builder = new StringBuilder();

        try {
            // Every trailer field is converted to EBCDIC, and none uses COMP3.
            builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingRight(ESPACO, 4, ' ')));
            builder.append(CompressorUtil.parseEBCDIC(TIPO_REGISTRO));
            // polo is zero-padded to 5 characters.
            builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingLeft(polo, 5, '0')));
            // Both formats use the default time zone and read the same Date, so date and time
            // describe one instant. A new instance is built per call because SimpleDateFormat is
            // not thread-safe.
            DateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
            builder.append(CompressorUtil.parseEBCDIC(dataFormat.format(data)));
            DateFormat horaFormat = new SimpleDateFormat("HHmmss");
            builder.append(CompressorUtil.parseEBCDIC(horaFormat.format(data)));
            builder.append(CompressorUtil.parseEBCDIC(VERSAO));
            // The first count is totalRegistros. The second adds the header and the trailer, e.g.
            // 10 -> "0000000010" and "0000000012".
            builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingLeft(totalRegistros, 10, '0')));
            builder.append(
                    CompressorUtil.parseEBCDIC(StringUtil.paddingLeft(totalRegistros + HEADER_AND_FOOTER, 10, '0')));
            // origem is zero-padded to 3 digits.
            builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingLeft(origem, 3, '0')));
            // This appends 908 NUL characters (zero bytes decoded as UTF-8) as trailing fill, not
            // converted to EBCDIC.
            builder.append(new String(new byte[908], Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new CompressaoException(e);
        }

        return builder.toString();
    }
}
