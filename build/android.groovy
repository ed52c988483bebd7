// Build step run by gmavenplus before compiling: Maven puts no AAR on a class path, so each
// resolved AAR is unpacked under target/aar and its artifact file swapped for its classes.jar,
// which kotlinc, javac and surefire then read as a plain jar.
def aarDir = new File(project.build.directory, 'aar')
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarDir, "${a.groupId}_${a.artifactId}")
    if (!dir.exists()) ant.unzip(src: a.file, dest: dir)
    a.file = new File(dir, 'classes.jar')
}
