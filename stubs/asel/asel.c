/*
 * Substituto da DLL de criptografia da ASEL, que o CriptUtil carrega com JNA
 * a partir do caminhoDll do imag.properties. NAO e DES: cada funcao mistura o
 * buffer, no lugar, com uma sequencia derivada da posicao de cada byte, e uma
 * desfaz a outra. Serve apenas para o servico rodar fora do banco.
 */

static unsigned char chave(long long posicao) {
	return (unsigned char) (0xA5 ^ (posicao * 31));
}

int AselEncriptaDES(unsigned char *buffer, long long tamanho) {
	for (long long i = 0; i < tamanho; i++) {
		buffer[i] = (unsigned char) (buffer[i] + chave(i));
	}
	return 0;
}

int AselDecriptaDES(unsigned char *buffer, long long tamanho) {
	for (long long i = 0; i < tamanho; i++) {
		buffer[i] = (unsigned char) (buffer[i] - chave(i));
	}
	return 0;
}
