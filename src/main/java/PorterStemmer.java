// Porter stemming for URLProcessor: hands each word on to OpenNLP's
// PorterStemmer. That one keeps the word it works on, so a call gets
// a new one.

class PorterStemmer {
  static String stem(String word) {
    return new opennlp.tools.stemmer.PorterStemmer().stem(word);
  }
}
