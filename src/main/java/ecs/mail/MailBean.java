package ecs.mail;

/**
 * Package-private holder filled by MailReader with the text of a RETR answer and handed out as a
 * Mail.
 */
class MailBean implements Mail {

	private String content;

	private String from;
	private String to;
	private String subject;
	private String date;
	private String body;

	/**
	 * this method sets the raw RETR text: the "+OK" line, the headers, a blank line, the body and
	 * the closing "." line, joined with "\n"
	 * @param raw
	 */
	void setContent(String raw) {
		content = raw;
	}

	/**
	 * this method splits the raw text into from, to, subject, date and body. Header lines are
	 * unfolded and dot-stuffed body lines lose their first dot; there is no MIME decoding.
	 */
	void formatMail() {
		String[] lines = content.split("\n");
		int i = 0;
		if (i < lines.length && lines[i].startsWith("+OK")) i++; // Status line
		for (; i < lines.length && lines[i].length() > 0; i++) { // Headers, up to the blank line
			String line = lines[i];
			while (i + 1 < lines.length && (lines[i + 1].startsWith(" ") || lines[i + 1].startsWith("\t"))) line += lines[++i]; // Folded header
			String name = line.toLowerCase();
			String value = line.substring(line.indexOf(":") + 1).trim();
			if (name.startsWith("from:")) from = value;
			else if (name.startsWith("to:")) to = value;
			else if (name.startsWith("subject:")) subject = value;
			else if (name.startsWith("date:")) date = value;
		}
		int end = lines.length;
		if (end > i && lines[end - 1].equals(".")) end--; // Closing "." line
		StringBuffer sb = new StringBuffer();
		int start = i + 1; // The body starts after the blank line
		for (i = start; i < end; i++) {
			if (i > start) sb.append("\n");
			sb.append(lines[i].startsWith(".") ? lines[i].substring(1) : lines[i]); // Dot-stuffed line
		}
		body = sb.toString();
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getSubject() {
		return subject;
	}

	public String getDate() {
		return date;
	}

	public String getBody() {
		return body;
	}

}
