package br.com.jaltetix.imag.compactadores.ebcdig.modelo;

import br.com.jaltetix.imag.exceptions.BuilderVazioException;
import br.com.jaltetix.imag.exceptions.CompressaoException;
import br.com.jaltetix.imag.produto.modelo.Header;
import br.com.jaltetix.imag.produto.modelo.Trailler;

import java.util.Date;

/**
 * Classe para montar arquivo EBCDIC / mainframe area 12 para um polo.
 *
 */
public class EbcdicBuilder {

	/**
	 * Polo de exportacao.
	 */
	private static final String POLO = "4862";

	/**
	 * Quantidade de caractrestes de uma linha EBCDIC.
	 */
	public static final int QTD_CHARACTERES = 857;
	
	/**
	 * Encoding para imagens padrão tabela ASCII
	 */
	public static final String ENCODING = "ISO-8859-1";

	/**
	 * Area 12 do corpo do arquvio EBCDIC.
	 */
	private StringBuilder body;

	/**
	 * Quantidade de blocos que irão compor o corpo do arquivo.
	 */
	private int blocos;
	
	/**
	 * Origin code passed to both the header and the trailer of every file this builder produces.
	 */
	private int origem;

	/**
	 * Construtor com a origem do arquivo.
	 */
	public EbcdicBuilder(int origem) {
		this.blocos = 0;
		this.body = new StringBuilder();
		this.origem = origem;
	}

	/**
	 * Insere o cartão assinatura na area 12 e contabiliza a quantidade de
	 * blocos do mesmo.
	 *
	 * @param cartaoAssinaturaEbcdic com o conteúdo da area 12 do cartão.
	 *
	 * @param numeroBlocos quantidade de blocos que o caratão compõe.
	 */
	public void inserirCartaoAssinatura(final String cartaoAssinaturaEbcdic, final int numeroBlocos) {

		this.body.append(cartaoAssinaturaEbcdic);
		// The block count is summed as given and written to the trailer, so it must match the
		// cards appended to the body.
		this.blocos += numeroBlocos;

	}

	/**
	 * Obtém a mainframe area 12 para um polo.
	 *
	 * @return {@link String}
	 * @throws BuilderVazioException
	 * @throws CompressaoException
	 */

	public String obter() throws CompressaoException,BuilderVazioException {

		// A file with no blocks is refused, because it would hold only a header and a trailer.
		if(this.blocos == 0){
			throw new BuilderVazioException();
		}

		try {
			// One timestamp is shared so the header and the trailer carry the same date.
			final Date agora = new Date();
			final Header header = new Header(POLO, agora, origem);
			final Trailler trailler = new Trailler(POLO, agora, origem, this.blocos);

			final StringBuilder arquivo = new StringBuilder();
			arquivo.append(header.obter());
			arquivo.append(this.body);
			arquivo.append(trailler.obter());
			return arquivo.toString();

		} finally {
			// Runs on success and on failure, so the next file always starts empty and a failed
			// call discards the cards already appended.
			novoArquivo();
		}

	}

	/**
	 * Zera variaveis globais para o proximo arquivo.
	 */
	private void novoArquivo() {

		this.blocos = 0;
		this.body = new StringBuilder();

	}

}
